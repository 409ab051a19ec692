package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

import android.graphics.drawable.StateListDrawable
import android.view.MotionEvent
import kotlin.math.hypot

/**
 * A slider thumb: where it is drawn (position, its left edge in pixels), the value it stands on
 * and the area around it that a touch grabs it by.
 */
class RangeSliderThumb(
    val drawable: StateListDrawable,
    private val touchSurfaceRadius: Int,
    val outlineWidth: Int,
) {
    var position: Int = 0

    lateinit var value: RangeSliderDisplayValue

    val isValueInitialized: Boolean
        get() = ::value.isInitialized

    val width: Int
        get() = drawable.intrinsicWidth

    /**
     * The left edge of the drawn thumb, its outline included.
     */
    val drawPositionWithOutline: Int
        get() = position - outlineWidth

    /**
     * True when the touch is within the touch radius of the thumb's centre, the centre lying at
     * centerY.
     */
    fun isInsideRadius(event: MotionEvent, centerY: Int): Boolean {
        val centerX = position + width / 2f
        return hypot(event.x - centerX, event.y - centerY) <= touchSurfaceRadius
    }

    /**
     * How far from the thumb's left edge the touch landed, kept while dragging so the thumb does
     * not jump under the finger.
     */
    fun calculateClickOffset(event: MotionEvent): Int = event.x.toInt() - position
}
