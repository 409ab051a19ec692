/*
 * Open base holder type shared by the search dropdown adapter and its rows.
 */
package no.fenrivex.charcoal.ui.filter.freetext

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SearchViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
