/*
 * Binds ad summaries to list rows and forwards row taps to the supplied callback. Ids are stable,
 * so rows are tracked by ad id.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult

internal class MyAdsAdapter(
    val onClick: (item: AdSummaryResult) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable and public; whoever changes it must notify the adapter.
     */
    var items: MutableList<AdSummaryResult> = mutableListOf()

    init {
        // Stable ids require every item to have a unique id from getItemId.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * An out-of-range position returns -1, which is RecyclerView's NO_ID.
     */
    override fun getItemId(position: Int): Long = items.getOrNull(position)?.id ?: -1L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adinput_myads_item, parent, false)
        return MyAdsViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only creates MyAdsViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyAdsViewHolder).bind(items[position], onClick = onClick)
    }
}
