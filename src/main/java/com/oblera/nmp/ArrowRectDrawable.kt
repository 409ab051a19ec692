package com.oblera.nmp

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.ranges.coerceIn
import no.fenrivex.android.util.crashes.AssertUtils

/**
 * Rounded rectangle with an arrow on the top edge, optionally flipped so the arrow points down.
 */
class ArrowRectDrawable(
    backgroundColor: Int,
    strokeColor: Int,
    val strokeWidth: Float,
    private val cornerRadius: Float,
    private val arrowWidth: Float,
    private val arrowHeight: Float
) : Drawable() {
    /** The offset of the arrow from the center. */
    var arrowXOffset = 0

    /** Set to true if the arrow should be drawn at the bottom. */
    var pointingDown = false

    /** The path to draw. It is constructed incrementally in the [draw] method. */
    val path = Path()

    /** The paint for the fill color. */
    private val fillPaint = Paint().apply {
        color = backgroundColor
        style = Paint.Style.FILL
    }

    /** The paint for the stroke color. */
    private val strokePaint = Paint().apply {
        color = strokeColor
        style = Paint.Style.STROKE
        strokeWidth = this@ArrowRectDrawable.strokeWidth
        isAntiAlias = true
        strokeJoin = Paint.Join.ROUND
    }

    override fun setAlpha(alpha: Int) {
        // no alpha support in this drawable
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no need to support color filter
    }

    @Suppress("MagicNumber")
    override fun draw(c: Canvas) {
        val bounds = Rect(bounds)

        // Ensure the rect is inset by stroke width so the stroke can be drawn within bounds
        bounds.inset(strokeWidth.toInt(), strokeWidth.toInt())

        // Pre-define corners offset from the edges
        val cornerSize = cornerRadius * 2

        // The top corners start arrowHeight below the top, leaving room for the arrow above the
        // body.
        val topLeftCorner = RectF(0f, 0f, cornerSize, cornerSize)
        topLeftCorner.offset(bounds.left.toFloat(), bounds.top + arrowHeight)

        val topRightCorner = RectF(0f, 0f, cornerSize, cornerSize)
        topRightCorner.offset(bounds.left + bounds.width() - cornerSize, bounds.top + arrowHeight)

        val bottomRightCorner = RectF(0f, 0f, cornerSize, cornerSize)
        bottomRightCorner.offset(
            bounds.left + bounds.width() - cornerSize,
            bounds.top + bounds.height() - cornerSize
        )

        val bottomLeftCorner = RectF(0f, 0f, cornerSize, cornerSize)
        bottomLeftCorner.offset(bounds.left.toFloat(), bounds.top + bounds.height() - cornerSize)

        // Calculate the offset of the arrow
        val unboundedXOffset = if (pointingDown) -arrowXOffset else arrowXOffset
        // When pointing down the path is rotated 180°, which mirrors x, so the offset is negated
        // first to keep the arrow on the requested side.
        val unclampedLeft = bounds.width() / 2f - arrowWidth / 2 + unboundedXOffset
        // coerceIn throws when the range is empty, i.e. when the width is below arrowWidth + 2 *
        // cornerRadius; the arrow then falls back to cornerRadius. Example: width 100, arrowWidth
        // 20, radius 8 gives the range 8..72.
        val arrowLeft = try {
            unclampedLeft.coerceIn(
                cornerRadius,
                (bounds.width() - arrowWidth - cornerRadius)
            )
        } catch (e: IllegalArgumentException) {
            AssertUtils.sendException(e)
            cornerRadius
        }

        // Construct the path
        path.reset()

        // The path runs clockwise from the left edge, so the arrow is reached along the top before
        // the right corners.
        path.arcTo(topLeftCorner, -180f, 90f)

        path.lineTo(bounds.left + arrowLeft, bounds.top + arrowHeight) // Up to arrow left point

        // Each half covers arrowWidth / 2 horizontally, so the arrow ends back on the body's top
        // line.
        path.rLineTo(arrowWidth / 2, -arrowHeight) // Up to arrow top
        path.rLineTo(arrowWidth / 2, arrowHeight) // Down to arrow right

        path.arcTo(topRightCorner, -90f, 90f)

        path.arcTo(bottomRightCorner, 0f, 90f)

        path.arcTo(bottomLeftCorner, 90f, 90f)

        path.close()

        path.fillType = Path.FillType.EVEN_ODD

        // Draw the rect first, with the arrow filled in (rect + arrow are all one path)
        if (pointingDown) {
            // Flip arrow to the bottom
            c.save()
            // Rotating about the center keeps the flipped shape inside the same bounds.
            c.rotate(180f, this.bounds.width() / 2f, this.bounds.height() / 2f)
        }

        // Fill before stroke so the stroke stays visible on top.
        c.drawPath(path, fillPaint)
        c.drawPath(path, strokePaint)

        if (pointingDown) {
            c.restore()
        }
    }

    @Suppress("MagicNumber")
    override fun getOutline(outline: Outline) {
        super.getOutline(outline)

        val newOutlineBounds = Rect(bounds)

        // The outline leaves out the arrow and is inset by the stroke width, with a fixed alpha
        if (pointingDown) {
            // The outline covers only the body; with pointingDown the arrow sits at the bottom
            // after rotation.
            newOutlineBounds.bottom -= arrowHeight.toInt()
        } else {
            newOutlineBounds.top = arrowHeight.toInt()
        }
        newOutlineBounds.inset(strokeWidth.toInt(), strokeWidth.toInt())
        outline.setRect(newOutlineBounds)
        // A full outline alpha makes the shadow opaque even though the drawable reports
        // TRANSLUCENT.
        outline.alpha = 1f
    }

    /**
     * The corners and the area beside the arrow are left unpainted.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

}
