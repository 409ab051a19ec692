package no.fenrivex.recyclerview

import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration

/**
 * The RecyclerView of the result and settings lists: it takes its layout manager together with
 * the decoration that goes with it, asks for more data near the end, reports when it has
 * rendered its first cells, and restores a saved scroll position.
 */
open class LegacyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /** NONE adds nothing, DIVIDER draws lines between items, PADDING puts space around cells. */
    enum class DecorationType { NONE, DIVIDER, PADDING }

    /** Told how many cells the list holds each time it has been laid out. */
    fun interface RenderStatusListener {
        fun onRendered(cells: Int)
    }

    private var decoration: ItemDecoration? = null
    private var renderStatusListener: RenderStatusListener? = null
    private val moreListeners = mutableListOf<MoreListener>()
    private var readyToLoadMore: () -> Boolean = { true }

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = checkMore()
        })
    }

    fun setLayoutManager(layoutManager: LayoutManager, decorationType: DecorationType) {
        this.layoutManager = layoutManager
        decoration?.let { removeItemDecoration(it) }
        decoration = when (decorationType) {
            DecorationType.NONE -> null
            DecorationType.DIVIDER -> SectionSeparatorDecoration(context)
            DecorationType.PADDING -> PaddingDecoration(resources.getDimensionPixelSize(R.dimen.grid_item_spacing))
        }
        decoration?.let { addItemDecoration(it) }
    }

    fun setRenderStatusListener(listener: RenderStatusListener?) {
        renderStatusListener = listener
    }

    /** Calls [onMore] each time the list is scrolled to within [threshold] items of its end. */
    fun setupMoreListener(onMore: () -> Unit, threshold: Int) {
        moreListeners.add(MoreListener(threshold, singleUse = false, onMore))
    }

    /** Calls [onMore] once, the next time the list comes within [threshold] items of its end. */
    fun addSingleUseMoreListener(threshold: Int, onMore: () -> Unit) {
        moreListeners.add(MoreListener(threshold, singleUse = true, onMore))
    }

    /** More is only asked for while [ready] answers true, e.g. not while a page is loading. */
    fun setReadyToLoadMore(ready: () -> Boolean) {
        readyToLoadMore = ready
    }

    /** A list may decline asking for more at some positions. */
    open fun shouldSkipLoadMore(lastVisiblePosition: Int): Boolean = false

    val firstVisiblePosition: Int
        get() = findPosition(LinearLayoutManager::findFirstVisibleItemPosition) { it.findFirstVisibleItemPositions(null).minOrNull() }

    val firstCompletelyVisiblePosition: Int
        get() = findPosition(LinearLayoutManager::findFirstCompletelyVisibleItemPosition) {
            it.findFirstCompletelyVisibleItemPositions(null).minOrNull()
        }

    val lastVisiblePosition: Int
        get() = findPosition(LinearLayoutManager::findLastVisibleItemPosition) { it.findLastVisibleItemPositions(null).maxOrNull() }

    private fun findPosition(linear: (LinearLayoutManager) -> Int, staggered: (StaggeredGridLayoutManager) -> Int?): Int =
        when (val manager = layoutManager) {
            is LinearLayoutManager -> linear(manager)
            is StaggeredGridLayoutManager -> staggered(manager) ?: NO_POSITION
            else -> NO_POSITION
        }

    /** The scroll position, for [restoreListviewState]. */
    open val listviewState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()

    /** Scrolls so the item at [position] sits [offset] pixels below the top. */
    fun setSelectionFromTop(position: Int, offset: Int) {
        when (val manager = layoutManager) {
            is LinearLayoutManager -> manager.scrollToPositionWithOffset(position, offset)
            is StaggeredGridLayoutManager -> manager.scrollToPositionWithOffset(position, offset)
            else -> scrollToPosition(position)
        }
    }

    /** Restores a scroll position saved with layoutManager.onSaveInstanceState(). */
    fun restoreListviewState(state: Parcelable?) {
        state?.let { layoutManager?.onRestoreInstanceState(it) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        renderStatusListener?.onRendered(childCount)
        checkMore()
    }

    private fun checkMore() {
        if (moreListeners.isEmpty() || !readyToLoadMore()) return
        val total = adapter?.itemCount ?: return
        val last = lastVisiblePosition
        if (last == NO_POSITION || total == 0 || shouldSkipLoadMore(last)) return
        // Each listener fires once per list length, so scrolling near the end while the next page
        // loads does not ask again.
        val due = moreListeners.filter { total - 1 - last <= it.threshold && it.firedAt != total }
        if (due.isEmpty()) return
        due.forEach { it.firedAt = total }
        moreListeners.removeAll(due.filter { it.singleUse })
        post { due.forEach { it.onMore() } }
    }

    private class MoreListener(val threshold: Int, val singleUse: Boolean, val onMore: () -> Unit) {
        var firedAt = -1
    }

    /** Half the spacing around each cell, so neighbouring cells sit one spacing apart. */
    private class PaddingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val half = spacing / 2
            outRect.set(half, half, half, half)
        }
    }
}
