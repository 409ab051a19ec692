/*
 * Shows a fixed list of unit summaries as highlighted-unit cards in a RecyclerView. Each card is
 * inflated from its own layout into a HighlightedUnitViewHolder that shares one snackbar host, and
 * each position maps directly to a list index.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.highlights

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnitSummary

class HighlightedUnitsAdapter(
    private val units: List<AdDetailPtsUnitSummary>,
    private val snackbarHostView: ViewGroup,
) : RecyclerView.Adapter<HighlightedUnitViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightedUnitViewHolder {
        // Passing the parent gives correct layout params, while attachToRoot is false because
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.realestate_itempage_new_construction_highlighted_unit_view,
            parent,
            false,
        )

        return HighlightedUnitViewHolder(view, snackbarHostView)
    }

    override fun onBindViewHolder(holder: HighlightedUnitViewHolder, position: Int) {
        holder.bind(units[position])
    }

    /**
     * The list is never replaced here, so the count stays fixed for the adapter's lifetime.
     */
    override fun getItemCount(): Int = units.size
}
