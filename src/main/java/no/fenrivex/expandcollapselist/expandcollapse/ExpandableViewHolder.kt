/*
 * Wires a list item's trigger click to expanding or collapsing its ExpandableItemLayout, with the
 * adapter's cached child height. It also relays expand and collapse animation callbacks to the
 * adapter, which tracks expanded positions and scrolls them into view.
 */
package no.fenrivex.expandcollapselist.expandcollapse

import androidx.recyclerview.widget.RecyclerView

/**
 * A base class for view holders which supports [ExpandableItemLayout]'s
 */
open class ExpandableViewHolder(
    private val adapter: ExpandableRecyclerAdapter,
    val expandableLayout: ExpandableItemLayout
) : RecyclerView.ViewHolder(expandableLayout), ExpandAnimationListener {

    init {
        expandableLayout.triggerView.setOnClickListener {
            toggleExpandState(adapter, this)
        }
    }

    private fun toggleExpandState(adapter: ExpandableRecyclerAdapter, viewHolder: ExpandableViewHolder) {
        // Null when no height is cached for this position, so the layout measures the child itself
        // before expanding.
        val height = adapter.getMeasuredHeight(viewHolder.bindingAdapterPosition)
        expandableLayout.toggleExpandState(this, height)
    }

    override fun onCollapseEnd() {
        adapter.onAnimatedCollapseEnd(bindingAdapterPosition)
    }

    override fun onExpandStart() {
        adapter.onAnimatedExpandStart(bindingAdapterPosition)
    }

    override fun onExpandEnd() {
        adapter.onAnimatedExpandEnd(bindingAdapterPosition)
    }
}
