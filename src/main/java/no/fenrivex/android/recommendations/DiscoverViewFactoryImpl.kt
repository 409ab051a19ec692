/*
 * Creates the legacy recommendation views for callers that only know the DiscoverViewFactory
 * interface. Both factory methods build a view on the parent's context without attaching it to
 * parent. They then configure it the same way through setUp.
 */
package no.fenrivex.android.recommendations

import android.view.ViewGroup
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems

internal class DiscoverViewFactoryImpl : DiscoverViewFactory {

    override fun createDiscoverView(
        parent: ViewGroup,
        columns: Int,
        nestedItems: NestedItems,
        onItemClicked: (DiscoveryAdItem) -> Unit,
    ): DiscoverView = DiscoverViewImpl(parent.context).setUp(columns, nestedItems, onItemClicked)

    override fun createDiscoverViewWithScrollTracking(
        parent: ViewGroup,
        columns: Int,
        nestedItems: NestedItems,
        onItemClicked: (DiscoveryAdItem) -> Unit,
    ): DiscoverView = DiscoverViewWithScrollTrackingImpl(parent.context).setUp(columns, nestedItems, onItemClicked)

    /**
     * This is also applied to DiscoverViewWithScrollTrackingImpl, so that class must be a
     * DiscoverViewImpl subtype.
     */
    private fun DiscoverViewImpl.setUp(
        columns: Int,
        nestedItems: NestedItems,
        onItemClicked: (DiscoveryAdItem) -> Unit,
    ): DiscoverView = apply {
        this.columns = columns
        setNestedItems(nestedItems)
        // Wraps onItemClicked in the view's Callback, so clicks on items reach the caller.
        callback = DiscoverViewImpl.Callback(onItemClicked)
    }
}
