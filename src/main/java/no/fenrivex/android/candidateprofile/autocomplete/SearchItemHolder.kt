/*
 * Shows a SearchItem's label in a recycler row and passes that item to the supplied callback when
 * the whole row is tapped.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import android.view.View
import android.widget.TextView

import no.fenrivex.android.candidateprofile.R

class SearchItemHolder(itemView: View) : SearchViewHolder(itemView) {
    private val labelView: TextView = itemView.findViewById(R.id.label)

    fun bind(item: SearchItem, onItemSelected: (SearchItem) -> Unit) {
        labelView.text = item.label
        itemView.setOnClickListener { onItemSelected.invoke(item) }
    }
}
