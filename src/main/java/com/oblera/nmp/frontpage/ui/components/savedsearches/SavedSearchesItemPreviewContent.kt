/*
 * Shows a single SavedSearchesItem at index 0, built from fixed sample SavedSearchItem data, with
 * an empty handler so UI events do nothing.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import androidx.compose.runtime.Composable
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem

@Composable
fun SavedSearchesItemPreviewContent() {
    SavedSearchesItem(
        index = 0,
        savedSearchItem = SavedSearchItem("test", "Biler til salgs", null, true),
        onUiEvent = {}
    )
}
