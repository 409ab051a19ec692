/*
 * Draws separators above list items, choosing for each position between a wide section band and a
 * thin divider; the adapter decides through SeparatorDecorationAdapter. getItemOffsets reserves
 * the height above an item and onDraw paints a rectangle into that gap, so both must pick the same
 * case for a position. Each of them checks showSection before showDivider to keep that agreement.
 * deriveSectionIndices computes where each section after the first starts.
 */
package no.fenrivex.recyclerview.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.recyclerview.R

/**
 * Draws thin lines between the items of a list and a wide band above the first item of each
 * section, as its adapter (a SeparatorDecorationAdapter) allows. An adapter of another kind gets
 * thin lines between all items.
 */
class SectionSeparatorDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.list_divider_height)
    private val sectionHeight = context.resources.getDimensionPixelSize(R.dimen.list_section_divider_height)
    private val dividerPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.list_divider) }
    private val sectionPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.list_section_divider) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views that are being removed or are not yet bound report NO_POSITION and get no offset.
        if (position == RecyclerView.NO_POSITION) return
        // A section band wins over a divider. Position 0 gets neither, since both checks reject
        // it.
        outRect.top = when {
            showSection(parent, position) -> sectionHeight
            showDivider(parent, position) -> dividerHeight
            else -> 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val (height, paint) = when {
                showSection(parent, position) -> sectionHeight to sectionPaint
                showDivider(parent, position) -> dividerHeight to dividerPaint
                else -> continue
            }
            // The line's bottom is the child's top edge minus its top margin, plus translationY,
            // so the line moves along with animated items.
            val bottom = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin + child.translationY
            // The rectangle spans the list's width inside its horizontal padding.
            canvas.drawRect(
                parent.paddingLeft.toFloat(),
                bottom - height,
                (parent.width - parent.paddingRight).toFloat(),
                bottom,
                paint,
            )
        }
    }

    private fun showSection(parent: RecyclerView, position: Int): Boolean =
        position > 0 && (parent.adapter as? SeparatorDecorationAdapter)?.showSectionDivider(position) == true

    private fun showDivider(parent: RecyclerView, position: Int): Boolean {
        if (position == 0) return false
        // When the adapter does not implement the interface, every item after the first gets a
        // divider.
        val adapter = parent.adapter as? SeparatorDecorationAdapter ?: return true
        // Both neighbours must agree: the item above has to allow a line below it, and this item
        // has to allow a line above it.
        return adapter.allowItemDividerBelow(position - 1) && adapter.allowItemDividerAbove(position)
    }

    companion object {
        /**
         * The positions where each section after the first starts when [sections] are listed one
         * after another: for sections of 2, 3 and 1 items, 2 and 5.
         */
        fun deriveSectionIndices(sections: List<List<*>>): Set<Int> {
            val indices = mutableSetOf<Int>()
            var start = 0
            // An empty section adds the same start as the next one, and the set keeps it only
            // once. For sizes 2, 0 and 3, start is 2 at both index 1 and index 2, so the result is
            // {2}.
            sections.forEachIndexed { index, section ->
                if (index > 0) indices.add(start)
                start += section.size
            }
            return indices
        }
    }
}
