/*
 * Shows one suggestion's label. Each bind replaces the click listener, so a recycled row reports
 * the item it currently shows.
 */
package no.fenrivex.charcoal.ui.filter.freetext

import android.view.View
import android.widget.TextView
import no.fenrivex.charcoal.R

class SearchItemHolder(itemView: View): SearchViewHolder(itemView) {
    private val labelView: TextView = itemView.findViewById(R.id.label)

    fun bind(item: SearchItem, onItemSelected: (SearchItem) -> Unit) {
        labelView.text = item.label
        itemView.setOnClickListener { onItemSelected(item) }
    }
}
