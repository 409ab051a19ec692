package no.fenrivex.android.recommendations

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one given view as the only item of a list, e.g. an item page above its recommendations.
 */
internal class SingleItemAdapter(private val view: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view can have one parent only; a recycled list detaches it from the old one first.
        (view.parent as? ViewGroup)?.removeView(view)
        view.layoutParams = StaggeredFullSpanLayoutParams.create()
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    override fun getItemCount(): Int = 1

    override fun getItemId(position: Int): Long = 0L
}
