/*
 * Renders SavedSearchesContainer for previews with the shared previewState and an event handler
 * that ignores every UI event.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import androidx.compose.runtime.Composable

@Composable
fun SavedSearchesContainerPreviewContent() {
    SavedSearchesContainer(
        savedSearchesViewState = previewState,
        onUiEvent = {}
    )
}
