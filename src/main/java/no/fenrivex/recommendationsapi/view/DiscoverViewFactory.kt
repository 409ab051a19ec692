package no.fenrivex.recommendationsapi.view

import android.view.ViewGroup
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

/**
 * Builds recommendation lists. The caller adds the returned list's RecyclerView to its layout.
 */
interface DiscoverViewFactory {
    fun createDiscoverView(
        parent: ViewGroup,
        columns: Int,
        nestedItems: NestedItems,
        onItemClicked: (DiscoveryAdItem) -> Unit,
    ): DiscoverView

    /** Same as createDiscoverView, and reports the list's scrolling to the scroll tracker. */
    fun createDiscoverViewWithScrollTracking(
        parent: ViewGroup,
        columns: Int,
        nestedItems: NestedItems,
        onItemClicked: (DiscoveryAdItem) -> Unit,
    ): DiscoverView
}
