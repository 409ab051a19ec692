package no.fenrivex.charcoal.ui.filter.geofilter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import no.fenrivex.charcoal.R

/**
 * A place in the location dropdown, with its icon. Tapping the row picks the place; the button at
 * the end puts its name in the search field instead, where canDelete rows allow it.
 */
class LocationSearchItemHolder(
    itemView: View,
    private val drawable: Drawable?,
    private val canDelete: Boolean = true,
) : LocationSearchViewHolder(itemView) {
    private val icon: ImageView = itemView.findViewById(R.id.image)
    private val label: TextView = itemView.findViewById(R.id.label)
    private val completion: ImageButton = itemView.findViewById(R.id.edittext_clear)

    fun bind(
        item: LocationSearchItem,
        onItemSelected: (LocationSearchItem) -> Unit,
        onCompletionSelected: (String) -> Unit,
    ) {
        icon.setImageDrawable(drawable)
        label.text = item.label
        itemView.setOnClickListener { onItemSelected(item) }
        completion.isVisible = canDelete
        completion.setOnClickListener { onCompletionSelected(item.label) }
    }
}
