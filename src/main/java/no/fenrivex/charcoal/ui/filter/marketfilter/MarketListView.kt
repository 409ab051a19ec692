package no.fenrivex.charcoal.ui.filter.marketfilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.ExternalSearch
import no.fenrivex.charcoal.controllers.filter.MarketConfig
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.ui.filter.verticallist.SubMarketListItem
import no.fenrivex.charcoal.ui.filter.verticallist.VerticalListView
import no.fenrivex.charcoal.ui.tooltip.VerticalListViewCalloutView

/**
 * The list of markets to switch the search to, the selected one checked. Markets outside the app
 * (ExternalSearch) can't be selected and show as links.
 */
fun createMarketListView(
    inflater: LayoutInflater,
    parent: ViewGroup,
    marketFilter: MarketFilter,
    selectedMarket: MarketConfig,
    onViewShown: ((VerticalListViewCalloutView, String) -> Unit)?,
    onScrollReachedTop: (Boolean) -> Unit,
    onMarketSelected: (SubMarketListItem) -> Unit,
): VerticalListView {
    val listView = inflater.inflate(R.layout.bottom_filter_list_view, parent, false)
        .findViewById<VerticalListView>(R.id.vertical_list_view)
    (listView.parent as? ViewGroup)?.removeView(listView)
    listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    listView.setBackgroundResource(R.color.charcoal_bg_primary)
    listView.listItems = marketFilter.mapIndexed { index, market ->
        SubMarketListItem(
            title = market.title,
            id = "market-$index",
            selected = market == selectedMarket,
            partiallySelected = false,
            isDisabled = false,
            isSelectAll = false,
            resultsCount = null,
            marketConfig = market,
            isSelectable = market !is ExternalSearch,
        )
    }
    listView.onViewShownListener = onViewShown
    listView.onListItemStateChanged = { _, after, _ ->
        (after as? SubMarketListItem)?.let(onMarketSelected)
    }
    listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScrollReachedTop(!recyclerView.canScrollVertically(-1))
        }
    })
    return listView
}
