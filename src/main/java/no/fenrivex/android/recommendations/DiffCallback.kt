package no.fenrivex.android.recommendations

import androidx.recyclerview.widget.DiffUtil
import no.fenrivex.recommendationsapi.model.DiscoveryItem

/**
 * Compares the new recommendation list with the old one; items are the same when type and id match.
 */
internal class DiffCallback(
    private val newItems: List<DiscoveryItem>,
    private val oldItems: List<DiscoveryItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old.javaClass == new.javaClass && old.id == new.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
