package no.fenrivex.charcoal.ui.filtertag

import androidx.recyclerview.widget.DiffUtil
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

/**
 * Chips are the same item when they show the same filter, and unchanged when all their data is.
 */
class DiffCallback : DiffUtil.ItemCallback<AppliedFilterData>() {
    override fun areItemsTheSame(oldItem: AppliedFilterData, newItem: AppliedFilterData): Boolean =
        oldItem.filterId == newItem.filterId

    override fun areContentsTheSame(oldItem: AppliedFilterData, newItem: AppliedFilterData): Boolean =
        oldItem == newItem
}
