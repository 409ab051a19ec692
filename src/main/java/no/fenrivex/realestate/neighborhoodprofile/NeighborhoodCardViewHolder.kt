/*
 * Base holder that binds the fields shared by every card: the title, the link button's text and
 * click, and an optional icon. The layout it wraps must contain the title, external_link and icon
 * views, because they are looked up once at construction.
 */
package no.fenrivex.realestate.neighborhoodprofile

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.realestate.R

abstract class NeighborhoodCardViewHolder(val view: View): RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.title)
    private val externalLink: Button = view.findViewById(R.id.external_link)
    private val iconView: ImageView = view.findViewById(R.id.icon)

    open fun bind(data: NeighborhoodDataViewModel, openExternalLink: (String) -> Unit) {
        title.text = data.title
        externalLink.text = data.linkText

        // The listener captures this card's linkPath, so a recycled holder replaces it on every
        // bind.
        externalLink.setOnClickListener {
            openExternalLink(data.linkPath)
        }

        // With no resource id the icon is GONE, so it takes no space and a recycled holder shows
        // no stale icon.
        if (data.svgResourceId != null) {
            iconView.setImageResource(data.svgResourceId)
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
    }
}
