/*
 * A stateful drawable that fills and strokes one path shaped for a segment's place in a pill:
 * rounded on the left, on the right, at both ends, or square. The path is rebuilt whenever the
 * bounds change. The paint colors are picked from the two ColorStateLists whenever the drawable
 * state changes, such as when PillSegment sets state_checked.
 */
package no.fenrivex.charcoal.ui.filter.inline

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import kotlin.math.ceil
import kotlin.math.floor

class PillSegmentBackground(
    private val segment: Segment = Segment.LEFT,
    private val strokeWidth: Float,
    private val backgroundColor: ColorStateList,
    private val strokeColor: ColorStateList
) : Drawable() {

    private val fillPaint: Paint = Paint()
    private val strokePaint: Paint = Paint()
    private val path: Path = Path()

    init {
        with(fillPaint) {
            color = backgroundColor.defaultColor
            style = Paint.Style.FILL
        }
        with(strokePaint) {
            color = strokeColor.defaultColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            strokeWidth = this@PillSegmentBackground.strokeWidth
        }
    }

    override fun isStateful(): Boolean {
        return true
    }

    override fun onStateChange(state: IntArray): Boolean {
        val previousFillColor = fillPaint.color
        val previousStrokeColor = strokePaint.color

        fillPaint.color = backgroundColor.getColorForState(state, backgroundColor.defaultColor)
        strokePaint.color = strokeColor.getColorForState(state, strokeColor.defaultColor)

        // Returning true only when a color changed tells the framework that a redraw is needed.
        return previousFillColor != fillPaint.color || previousStrokeColor != strokePaint.color
    }

    override fun onBoundsChange(bounds: Rect) {
        // The stroke straddles the path, so the half-stroke inset keeps it inside the bounds. For
        // example, a strokeWidth of 3 gives an inset of 2, and 40 px high bounds give a 36 px high
        // rect with a corner radius of 18.
        val inset = ceil(strokeWidth / 2)
        val rect = RectF(bounds)
        rect.inset(0f, inset)

        path.reset()
        val rounded = floor(rect.height() / 2)
        when (segment) {
            Segment.LEFT -> {
                rect.left += inset
                // Radii go in x, y pairs clockwise from the top-left, so this rounds only the
                // top-left and bottom-left corners.
                path.addRoundRect(rect,
                    floatArrayOf(rounded, rounded, 0f, 0f, 0f, 0f, rounded, rounded),
                    Path.Direction.CW)
            }
            Segment.RIGHT -> {
                rect.right -= inset
                path.addRoundRect(rect,
                    floatArrayOf(0f, 0f, rounded, rounded, rounded, rounded, 0f, 0f),
                    Path.Direction.CW)
            }
            Segment.MIDDLE -> {
                // The middle segment gets no horizontal inset and has square corners on both
                // sides.
                path.addRect(rect, Path.Direction.CW)
            }
            Segment.ONLY -> {
                // A lone segment is inset on both sides and rounded at all four corners.
                rect.inset(inset, 0f)
                path.addRoundRect(rect,
                    floatArrayOf(rounded,
                        rounded,
                        rounded,
                        rounded,
                        rounded,
                        rounded,
                        rounded,
                        rounded),
                    Path.Direction.CW)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getOutline(outline: Outline) {
        // The outline is the same path as the drawn shape, at full opacity.
        outline.setConvexPath(path)
        outline.alpha = 1f
    }

    enum class Segment {
        LEFT,
        MIDDLE,
        RIGHT,
        ONLY
    }
}
