/*
 * Supplies ad summary rows to the list: the view replaces or appends to the public items list and
 * sends the matching notify calls. Each row is inflated from adinput_myads_item and bound through
 * MyAdsViewHolder with the shared click callback.
 */
package no.fenrivex.adinput.myads.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.data.adSummary.AdSummaryResult

@StabilityInferred(parameters = 0) class MyAdsAdapter(val onClick: (AdSummaryResult) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  var items: MutableList<AdSummaryResult> = mutableListOf()

  init {
    // Stable ids let the list keep track of rows across notifyDataSetChanged when items are
    // replaced.
    setHasStableIds(true)
  }

  override fun getItemCount(): Int = items.size

  /**
   * A position outside the list yields NO_ID instead of throwing.
   */
  override fun getItemId(position: Int): Long = items.getOrNull(position)?.id ?: RecyclerView.NO_ID

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val eachItem =
        LayoutInflater.from(parent.context).inflate(R.layout.adinput_myads_item, parent, false)
    return MyAdsViewHolder(eachItem)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Every holder comes from onCreateViewHolder, so the cast holds.
    with(holder as MyAdsViewHolder) { bind(items[position], onClick) }
  }
}
