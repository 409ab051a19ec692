/*
 * Open base RecyclerView view holder with no members of its own, extended by SearchItemHolder.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
