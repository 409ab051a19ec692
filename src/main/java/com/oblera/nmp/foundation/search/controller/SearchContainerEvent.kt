/*
 * Closed set of messages pushed through SearchPageEventController.send and emitted on
 * containerEvents, covering toolbar, column, scroll, ad view and click, saved-search and success
 * notices.
 */
package com.oblera.nmp.foundation.search.controller

sealed interface SearchContainerEvent {
    data class UpdateLastSearches(val value: String) : SearchContainerEvent

    data object OnUpdateToolbar : SearchContainerEvent

    data class UpdateColumns(val columns: Int, val maxColumns: Int) : SearchContainerEvent

    data object OnScroll : SearchContainerEvent

    data class OnView(val adId: Long) : SearchContainerEvent

    data class OnClick(val adId: Long) : SearchContainerEvent

    /**
     * The name may be null; nothing here requires one.
     */
    data class OpenNewSaveSearch(val name: String?) : SearchContainerEvent

    data object OpenSaveSearch : SearchContainerEvent

    data object OnSearchSuccess : SearchContainerEvent

    data object OnSavedSearchSuccess : SearchContainerEvent
}
