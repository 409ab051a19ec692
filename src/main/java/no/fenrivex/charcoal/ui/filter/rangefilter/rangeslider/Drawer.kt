/*
 * Paints a range slider onto a Canvas in three layers: a full-width base track, a selected segment
 * over it, and then the thumb drawables on top. Each draw call receives the track width, view
 * height, left padding and both thumbs. Of the constructor settings, only the selected color can
 * change later. In single-thumb mode, the selected segment starts at the left padding with rounded
 * ends, and only the right thumb is painted.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

internal class Drawer constructor(
    private val trackThickness: Int,
    private val trackSelectedThickness: Int,
    private val trackColor: Int,
    var trackSelectedColor: Int,
    private val isSingleThumb: Boolean
) {

    /**
     * One Paint is shared by both track draws, and drawTrack sets its color before each use.
     */
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    fun draw(
        trackWidth: Int,
        height: Int,
        paddingLeft: Int,
        canvas: Canvas,
        leftThumb: RangeSliderThumb,
        rightThumb: RangeSliderThumb

    ) {
        val centerY: Float = height / 2f

        drawTrack(
            x1 = paddingLeft,
            y = centerY,
            x2 = paddingLeft + trackWidth,
            thickness = trackThickness,
            rounding = trackThickness,
            color = trackColor,
            canvas = canvas
        )

        // With two thumbs, the selected segment begins at the right edge of the left thumb's drawn
        // bounds. With one thumb, it begins at the start of the track.
        val x1 = if(isSingleThumb) paddingLeft else leftThumb.drawPositionWithOutline + leftThumb.width

        // This is painted after the base track so it covers it. Its ends are square with two
        // thumbs and rounded with one.
        drawTrack(
            x1 = x1,
            y = centerY,
            x2 = rightThumb.position + trackSelectedThickness,
            thickness = trackSelectedThickness,
            rounding = if (isSingleThumb) trackSelectedThickness  else 0,
            color = trackSelectedColor,
            canvas = canvas
        )

        // Thumbs are drawn last so they sit above both track layers.
        if(!isSingleThumb) {
            drawAtPosition(
                drawable = leftThumb.drawable,
                canvas = canvas,
                height = height,
                drawPosX = leftThumb.drawPositionWithOutline
            )
        }
        drawAtPosition(
            drawable = rightThumb.drawable,
            canvas = canvas,
            height = height,
            drawPosX = rightThumb.drawPositionWithOutline
        )
    }

    private fun drawTrack(
        x1: Int,
        y: Float,
        x2: Int,
        thickness: Int,
        rounding: Int,
        @ColorInt color: Int,
        canvas: Canvas
    ) {
        // The integer halving drops an odd remainder, so thickness 5 gives 2.0 and a rect 4 pixels
        // tall around y.
        val halfThickness = (thickness / 2).toFloat()
        val rounding = rounding.toFloat()
        trackPaint.color = color
        canvas.drawRoundRect(
            x1.toFloat(),
            y - halfThickness,
            x2.toFloat(),
            y + halfThickness,
            rounding,
            rounding,
            trackPaint
        )
    }

    private fun drawAtPosition(drawable: Drawable, canvas: Canvas, height: Int, drawPosX: Int) {
        // Centers the drawable vertically at its intrinsic size, so height 48 with intrinsic
        // height 24 gives top 12.
        val top = (height - drawable.intrinsicHeight) / 2
        drawable.setBounds(
            drawPosX,
            top,
            drawPosX + drawable.intrinsicWidth,
            top + drawable.intrinsicHeight
        )
        drawable.draw(canvas)
    }
}
