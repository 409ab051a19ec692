package no.fenrivex.android.recommendations

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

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
        // The view spans all columns of the staggered grid.
        view.layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply { isFullSpan = true }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    override fun getItemCount(): Int = 1

    override fun getItemId(position: Int): Long = 0L
}
