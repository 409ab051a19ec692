package no.fenrivex.ui.components.horizontallist

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a row of dots under a horizontal list, one per item, [indicatorItemWidth] apart and
 * centred in a band [indicatorHeight] high; the dot of the first visible item is [activeColor],
 * the others [inactiveColor].
 */
class RecyclerViewDotsIndicatorDecoration(
    private val radius: Int,
    private val indicatorItemWidth: Int,
    private val indicatorHeight: Int,
    @ColorInt private val inactiveColor: Int,
    @ColorInt private val activeColor: Int,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: return
        if (count < 2) return
        val totalWidth = indicatorItemWidth * (count - 1)
        val startX = (parent.width - totalWidth) / 2f
        val y = parent.height - indicatorHeight / 2f
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        for (i in 0 until count) {
            paint.color = if (i == active) activeColor else inactiveColor
            canvas.drawCircle(startX + i * indicatorItemWidth, y, radius.toFloat(), paint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = indicatorHeight
    }
}
