/*
 * Fills the title and text views of a row for a GridItemDataWithoutIcon.
 */
package no.fenrivex.ui.components.grid

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

internal class GridItemWithoutIconViewHolder(
    val view: ViewGroup
) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up once on first bind and reused on every rebind of this recycled holder.
     */
    private val titleView by lazy {
        view.findViewById<TextView>(R.id.grid_title)
    }
    private val detailsView by lazy {
        view.findViewById<TextView>(R.id.grid_details)
    }

    fun bind(item: GridItemData.GridItemDataWithoutIcon) {
        titleView.text = item.title
        detailsView.text = item.text
    }
}
