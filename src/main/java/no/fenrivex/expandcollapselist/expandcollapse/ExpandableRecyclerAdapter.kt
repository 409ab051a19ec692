package no.fenrivex.expandcollapselist.expandcollapse

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewConfiguration

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import java.util.HashSet

/**
 * A base class for RecyclerView adapters which support [ExpandableItemLayout]'s
 */
abstract class ExpandableRecyclerAdapter(
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(recyclerView.context)
    /**
     * Heights are keyed by adapter position. A missing entry reads as -1 and is turned into null
     * by getMeasuredHeight.
     */
    private val measuredHeights = SparseIntArray()
    /**
     * Holds adapter positions, not item ids.
     */
    val expandedItems: MutableSet<Int> = HashSet()
    private var shouldAdjustScrollOnIdle: Boolean = false

    init {
        // disable the default change animation, which fades changed items out and in
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Called when a holder is recycled, before it is reused for another position.
        recyclerView.addRecyclerListener { holder ->
            if (holder is ExpandableViewHolder) {
                val expandableLayout = holder.expandableLayout
                if (!expandableLayout.isExpanded) {
                    // reset collapsed items as they are recycled
                    expandableLayout.collapse(null, false)
                } else {
                    // re-measure expanded items as they are recycled, since measured heights are cached
                    measuredHeights.put(holder.bindingAdapterPosition, expandableLayout.measureExpandChildHeight())
                }
            }
        }

        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // This is the fling speed as thousandths of the maximum. For example, 4000 px/s
                // against a maximum of 8000 gives 500.
                val velocityPixels = velocityY.toFloat() / ViewConfiguration.get(recyclerView.context)
                    .scaledMaximumFlingVelocity * 1000
                // Math.abs(500) is just 500, so upward flings (negative values) never set the
                // flag. A fling at exactly 500 does not set it either.
                shouldAdjustScrollOnIdle = velocityPixels > Math.abs(500)
                // return false so the default fling handling still runs
                return false
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldAdjustScrollOnIdle) {
                    shouldAdjustScrollOnIdle = false
                    // Only LinearLayoutManager and its subclasses get the adjustment.
                    when (val layoutManager = recyclerView.layoutManager) {
                        is LinearLayoutManager -> {
                            // scroll the last partially visible item fully into view
                            recyclerView.postDelayed({
                                // Positions are read 50 ms after the list goes idle, not at the
                                // moment it stops.
                                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                                if (lastVisibleItem != layoutManager.findLastCompletelyVisibleItemPosition()) {
                                    recyclerView.smoothScrollToPosition(lastVisibleItem)
                                }
                            }, 50)
                        }
                    }
                }
            }
        })
    }

    abstract fun canExpandPosition(position: Int): Boolean

    abstract fun onBindExpandableViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExpandableViewHolder) {
            // The subclass binds first, so the child is measured with its bound content.
            onBindExpandableViewHolder(holder, position)
            // measure the default hidden expandable views, as measures are required for expand/collapse update
            val expandableChild = holder.expandableLayout.expandableChild
            if (expandableChild is MeasureLayout) {
                // The height is cached before the state is restored, so an expanded item reuses
                // that height instead of measuring again.
                expandableChild.measureWithCompleteAction(true) { measuredHeight ->
                    measuredHeights.put(holder.bindingAdapterPosition, measuredHeight)
                    restoreExpandedState(holder)
                }
            } else {
                restoreExpandedState(holder)
            }
        }
    }

    fun onAnimatedExpandStart(adapterPosition: Int) {
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                // scroll to the item on the next frame if its top is out of view
                recyclerView.post {
                    // If the item starts above the first fully visible item, jump to it without
                    // smooth scrolling.
                    if (adapterPosition < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                        layoutManager.scrollToPosition(adapterPosition)
                    }
                }
            }
        }

        // The item is recorded at animation start, so a rebind during the animation restores it as
        // expanded.
        expandedItems.add(adapterPosition)
    }

    fun onAnimatedExpandEnd(adapterPosition: Int) {
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                if (adapterPosition < firstVisibleItem || adapterPosition > lastVisibleItem) {
                    // scroll to item if still not visible
                    recyclerView.post {
                        try {
                            // Throws IllegalArgumentException for a position that no longer exists
                            // in the adapter.
                            layoutManager.smoothScrollToPosition(recyclerView, null, adapterPosition)
                        } catch (e: IllegalArgumentException) {
                            // the position can no longer be scrolled to, collapse all items instead
                            expandedItems.clear()
                            // Every item rebinds and is restored as collapsed.
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    fun onAnimatedCollapseEnd(adapterPosition: Int) {
        // The item is removed only when the collapse animation ends.
        expandedItems.remove(adapterPosition)
    }

    fun getMeasuredHeight(adapterPosition: Int): Int? {
        // -1 is the "not cached" sentinel.
        val height = measuredHeights.get(adapterPosition, -1)
        if (height != -1) return height
        return null
    }

    fun expandAll() {
        // Only positions accepted by canExpandPosition are expanded. The rebind from
        // notifyItemChanged applies the state.
        for (i in 0 until itemCount) {
            if (canExpandPosition(i)) {
                expandedItems.add(i)
                notifyItemChanged(i)
            }
        }
    }

    fun collapseAll() {
        // Every position is notified, including ones that could not expand.
        for (i in 0 until itemCount) {
            expandedItems.remove(i)
            notifyItemChanged(i)
        }
    }

    /**
     * Restore expanded state for the [holder] by expanding or collapsing its assigned [ExpandableItemLayout].
     * If selected, expand the expandable child, otherwise collapse it.
     *
     * Using [post] to ensure we're setting this on the next frame.
     */
    private fun restoreExpandedState(holder: ExpandableViewHolder) {
        recyclerView.post {
            // The position is read when the post runs, not when binding happens.
            val isSelected = expandedItems.contains(holder.bindingAdapterPosition)

            with(holder.expandableLayout) {
                when {
                    // Restoring never animates.
                    isSelected -> expand(holder, getMeasuredHeight(holder.bindingAdapterPosition), animate = false)
                    !isSelected -> collapse(holder, animate = false)
                }

                // The indicator is set again after expand or collapse, without animation.
                setExpandIndicatorRotation(false, isSelected)
            }
        }
    }
}
