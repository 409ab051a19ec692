/*
 * Shows a title, a details text and a tinted icon for a GridItemDataWithIcon; each child view is
 * looked up on first use and then cached for later binds.
 */
package no.fenrivex.ui.components.grid

import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

internal class GridItemWithIconViewHolder(
    val view: ViewGroup
) : RecyclerView.ViewHolder(view) {

    val titleView by lazy {
        view.findViewById<TextView>(R.id.grid_title)
    }
    val detailsView by lazy {
        view.findViewById<TextView>(R.id.grid_details)
    }
    val icon by lazy {
        view.findViewById<ImageView>(R.id.icon)
    }

    fun bind(item: GridItemData.GridItemDataWithIcon) {
        titleView.text = item.title
        detailsView.text = item.details
        icon.setImageResource(item.icon.icon)
        // SRC_IN keeps the icon's shape and alpha but paints every visible pixel in
        // icon_primary_color.
        icon.setColorFilter(ContextCompat.getColor(view.context, no.fenrivex.dna.R.color.icon_primary_color), PorterDuff.Mode.SRC_IN)
    }
}
