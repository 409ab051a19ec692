/*
 * Shows AppliedFilterData items as chips in a RecyclerView, giving each holder a new
 * FilterChipView and routing chip taps and close-icon taps to two replaceable listeners.
 */
package no.fenrivex.charcoal.ui.filtertag

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.charcoal.ui.appliedfilterchip.FilterChipView

class FilterTagAdapter(private val context: Context) :
    ListAdapter<AppliedFilterData, TagsViewHolder>(DiffCallback()) {
    /**
     * Both listeners default to no-ops and are read when a click happens, so a listener assigned
     * after binding still takes effect.
     */
    var closeButtonListener: (AppliedFilterData) -> Unit = {}
    var navigateToFilterListener: (AppliedFilterData) -> Unit = {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsViewHolder {
        return TagsViewHolder(FilterChipView(context))
    }

    override fun onBindViewHolder(holder: TagsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, { navigateToFilterListener(item) }, { closeButtonListener(item) })
    }
}
