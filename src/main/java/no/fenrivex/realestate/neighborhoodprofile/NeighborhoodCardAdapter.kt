/*
 * Feeds a RecyclerView with neighborhood cards. Each item carries an integer type, which
 * getItemViewType returns so onCreateViewHolder can pick a layout and holder. onBindViewHolder
 * then hands the card's data and the link callback to that holder. Types 1 and 2 share the POI
 * holder, and every other type uses the no-content holder with one of two layouts.
 */
package no.fenrivex.realestate.neighborhoodprofile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.realestate.R

class NeighborhoodCardAdapter(private val openExternalLink: (String) -> Unit): RecyclerView.Adapter<NeighborhoodCardViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a refresh after
     * replacing it.
     */
    var items: List<NeighborhoodCardViewModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NeighborhoodCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types: 1 = POI, 2 = text, 3 = no content, 4 = button
        return when (viewType) {
            1,
            2 -> {
                val view = inflater.inflate(R.layout.neighborhood_card_item, parent, false)
                NeighborhoodPOICardViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.neighborhood_card_item_no_content, parent, false)
                NeighborhoodNoContentCardViewHolder(view)
            }

            // Button cards get their own layout but still bind only the base fields through the
            // no-content holder.
            4 -> {
                val view = inflater.inflate(R.layout.neighborhood_card_button, parent, false)
                NeighborhoodNoContentCardViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.neighborhood_card_item_no_content, parent, false)
                NeighborhoodNoContentCardViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NeighborhoodCardViewHolder, position: Int) {
        holder.bind(items[position].data, openExternalLink)
    }
}
