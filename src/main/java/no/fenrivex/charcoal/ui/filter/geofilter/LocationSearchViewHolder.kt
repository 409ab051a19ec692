package no.fenrivex.charcoal.ui.filter.geofilter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the location dropdown; the plain one is the "no matches" row.
 */
open class LocationSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
