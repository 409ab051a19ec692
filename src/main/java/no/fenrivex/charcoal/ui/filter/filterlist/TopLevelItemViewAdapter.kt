/*
 * Feeds a RecyclerView of TopLevelItemView rows, one per MultiLevelFilter, and each filter's own
 * builder populates its row. Applied selections come from presenter subscriptions and are cached
 * by position, so a rebind reuses the last known list. Stable ids are taken from the hash of each
 * filter id.
 */
package no.fenrivex.charcoal.ui.filter.filterlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.MultiLevelFilter
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

class TopLevelItemViewAdapter(val presenter: FilterPresenter) : RecyclerView.Adapter<TopLevelItemViewAdapter.TopLevelItemViewHolder>() {

    private var selections: MutableList<List<AppliedFilterData>> = mutableListOf()

    var filters: List<MultiLevelFilter> = emptyList()
        set(value) {
            field = value
            // Resets the cache to one empty list per filter so that selections stay indexed like
            // filters. For example, three filters give [[], [], []].
            this.selections = filters.map { emptyList<AppliedFilterData>() }.toMutableList()
            notifyDataSetChanged()
            filters.forEachIndexed { index, filter ->
                presenter.subscribeToAppliedSelections(filter.id) { newSelections ->
                    if (index < selections.size && selections[index] != newSelections) {
                        selections[index] = newSelections
                        notifyItemChanged(index)
                    }
                }
            }
        }

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return filters[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TopLevelItemViewHolder {
        return TopLevelItemViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.filter_top_level_item_view, viewGroup, false) as TopLevelItemView
        )
    }

    override fun getItemCount(): Int = filters.size

    override fun onBindViewHolder(viewHolder: TopLevelItemViewHolder, position: Int) {
        val filter = filters[position]
        filter.topLevelFilterViewBuilder.populateView(
            viewHolder.v,
            LayoutInflater.from(viewHolder.v.context),
            viewHolder.v,
            presenter
        )

        // Uses the cached selections for this position, which are empty until the presenter
        // reports some.
        viewHolder.v.updateChips(selections[position])

        viewHolder.v.tag = filter
    }

    class TopLevelItemViewHolder(val v: TopLevelItemView) : RecyclerView.ViewHolder(v)
}
