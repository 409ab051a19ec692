package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The circle of a radius search, drawn around the centre of the map.
 */
class RadiusOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var fillColor = 0
    private var fillOpacity = 0.15f
    private var circleRadius = 0f

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
    }

    fun setFillColor(color: Int) {
        fillColor = color
        updateFill()
    }

    fun setFillOpacity(opacity: Float) {
        fillOpacity = opacity
        updateFill()
    }

    fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
    }

    fun setCircleRadius(radius: Float) {
        circleRadius = radius
    }

    private fun updateFill() {
        fillPaint.color = fillColor
        fillPaint.alpha = (fillOpacity * 255).toInt().coerceIn(0, 255)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circleRadius <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, circleRadius, fillPaint)
        canvas.drawCircle(cx, cy, circleRadius, strokePaint)
    }
}
