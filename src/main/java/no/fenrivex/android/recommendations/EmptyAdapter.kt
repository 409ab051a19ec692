package no.fenrivex.android.recommendations

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Dummy adapter that will never display an item. For use with other layouts that don't require data
 */
class EmptyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * With zero items RecyclerView never asks for a holder; this blank View only satisfies the
     * contract.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {

    }

    /**
     * Zero means nothing is ever bound, so onBindViewHolder can stay empty.
     */
    override fun getItemCount() = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
