/*
 * Paints the dividers in onDraw, so the lines sit beneath the row views rather than over them.
 */
package no.fenrivex.charcoal.ui.filter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R

/**
 * Draws a thin line under every row but the last, starting startInset pixels from the left.
 */
class SeparatorDecoration(context: Context, private val startInset: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.charcoal_decoration_subtle)
        // The stroke width equals the density, so the line is 1 dp wide, for example 3 px on a 3x
        // screen.
        strokeWidth = context.resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The loop stops before the last attached child. That is the last visible row, not
        // necessarily the adapter's last item. With zero or one child, nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // Adding translationY keeps the line with its row while the row animates.
            val y = child.bottom + child.translationY
            canvas.drawLine((parent.paddingLeft + startInset).toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y, paint)
        }
    }
}
