/*
 * Draws a pinned section header over the top of the list on every frame. onDrawOver takes the
 * adapter position of the first visible child and asks the adapter for the position of its header.
 * It then reuses or inflates one header view, binds it, and measures and lays it out against the
 * list. Finally it looks among the visible children for the next header that overlaps the pinned
 * one and shifts the drawing up by that overlap. The cached view and its layout id persist between
 * frames, and a different layout id replaces the view.
 */
package no.fenrivex.recyclerview.decoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.recyclerview.StickyHeaderAdapter

/**
 * Draws the header of the topmost visible section over the top of the list; the next section's
 * header pushes it up as it arrives.
 */
class StickyHeaderDecoration(private val adapter: StickyHeaderAdapter) : RecyclerView.ItemDecoration() {
    /**
     * One header view reused across frames; headerFor replaces it only when the adapter reports a
     * layout id different from headerLayout.
     */
    private var header: View? = null
    private var headerLayout = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!adapter.shouldShowSectionHeaders()) return
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return

        val headerPosition = adapter.getHeaderPositionForItem(topPosition)
        val headerView = headerFor(parent, headerPosition)
        adapter.bindHeaderData(headerView, headerPosition)
        measure(parent, headerView)

        // The next header is a visible header child, other than the top one, whose top lies from 1
        // to the pinned header's height, so it overlaps the pinned header. Example: height 48 and
        // next top 30 give offset 30 - 48 = -18, moving the pinned header 18 px up.
        val nextHeader = (0 until parent.childCount)
            .map { parent.getChildAt(it) }
            .firstOrNull { child ->
                val position = parent.getChildAdapterPosition(child)
                position != topPosition && position != RecyclerView.NO_POSITION && adapter.isHeader(position) &&
                    child.top in 1..headerView.height
            }
        val offset = nextHeader?.let { (it.top - headerView.height).toFloat() } ?: 0f

        // save and restore keep the translation from staying on the canvas after this header is
        // drawn.
        canvas.save()
        canvas.translate(0f, offset)
        headerView.draw(canvas)
        canvas.restore()
    }

    private fun headerFor(parent: RecyclerView, headerPosition: Int): View {
        val layout = adapter.getHeaderLayout(headerPosition)
        val current = header
        if (current != null && layout == headerLayout) return current
        return LayoutInflater.from(parent.context).inflate(layout, parent, false).also {
            header = it
            headerLayout = layout
        }
    }

    private fun measure(parent: RecyclerView, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // The list's padding is taken off the available size; the width spec is exact and the
        // height spec unbounded, so the header settles on its own height.
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidth, childHeight)
        // Laying the view out at the origin gives it its bounds; the canvas translation then
        // decides where it appears.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
