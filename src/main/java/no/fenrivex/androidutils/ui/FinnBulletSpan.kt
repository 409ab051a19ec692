package no.fenrivex.androidutils.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan

/**
 * A delegating span that draws bullet points.
 * @param context the context to load default values from.
 * @param lineHeightSpan the existing or new FinnParagraphSpacingSpan that will handle line height
 * @param leadingMarginSpan the existing or new FinnLeadingMarginSpan that will handle leading margin
 */
internal class FinnBulletSpan(
    context: Context,
    lineHeightSpan: LineHeightSpan = FinnParagraphSpacingSpan(),
    leadingMarginSpan: LeadingMarginSpan = FinnLeadingMarginSpan(context)
) : LineHeightSpan by lineHeightSpan, LeadingMarginSpan by leadingMarginSpan {
    /**
     * Only a FinnParagraphSpacingSpan gets a parent link; any other LineHeightSpan is used as
     * passed.
     */
    init {
        // Register this span as the parent of the paragraph spacing span.
        (lineHeightSpan as? FinnParagraphSpacingSpan)?.setParentSpan(this)
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // The bullet is drawn only on the line where the span starts, not on wrapped lines. The
        // cast throws if the text is not Spanned.
        if ((text as Spanned).getSpanStart(this) == start) {
            // The paint is shared with text drawing, so its style is restored at the end.
            val prevStyle: Paint.Style = paint.style
            paint.style = Paint.Style.FILL
            val r = paint.measureText(" ") * 0.65f
            // With a layout, the bullet centre sits 2r above the first line's baseline. Without
            // one, it sits midway between top and bottom.
            val branch: Float = if (layout != null) {
                val line = layout.getLineForOffset(start)
                layout.getLineBaseline(line) - 2 * r
            } else {
                (top + bottom) / 2.0f
            }

            // dir is negative for right-to-left text. Example: a 40 px margin with r = 4 gives x +
            // 16 in left-to-right text.
            val bulletXPosition = x + dir * (getLeadingMargin(false) / 2f - r)
            if (canvas.isHardwareAccelerated) {
                val circlePath = Path()
                circlePath.addCircle(0.0f, 0.0f, r, Path.Direction.CW)

                // save and restore undo the translate so later drawing on the canvas is not
                // shifted.
                canvas.save()
                canvas.translate(bulletXPosition, branch)
                canvas.drawPath(circlePath, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(bulletXPosition, branch, r, paint)
            }

            paint.style = prevStyle
        }
    }
}
