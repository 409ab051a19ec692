/*
 * Shows a list of AdSummaryResult items in a RecyclerView, inflating one adinput_myads_item row
 * per item and binding it through MyAdsViewHolder with the click callback given at construction.
 * Each row's stable ID is its item's id.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import java.util.ArrayList

class MyAdsAdapter(
    val onClick: (AdSummaryResult) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AdSummaryResult> = ArrayList()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns NO_ID for a position outside items, for example position 5 with three items, instead
     * of throwing.
     */
    override fun getItemId(position: Int): Long {
        return items.getOrNull(position)?.id ?: RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adinput_myads_item, parent, false)
        return MyAdsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyAdsViewHolder).bind(items[position], onClick)
    }
}
