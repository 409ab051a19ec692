/*
 * Composes the saved searches container as a lazy grid item. It passes on the side-padding
 * modifier, the saved searches view state, the UI event callback and the special-margin flag
 * unchanged and in that order. It holds no logic or state of its own beyond these constructor
 * values.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesContainer
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState

internal class SavedSearchesItem(
    private val removeSidePaddingModifier: Modifier,
    private val savedSearchesState: SavedSearchesViewState,
    private val onUiEvent: (UiEvent) -> Unit,
    private val onLayoutIssueSpecialMargin: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        SavedSearchesContainer(
            removeSidePaddingModifier,
            savedSearchesState,
            onUiEvent,
            onLayoutIssueSpecialMargin
        )
    }
}
