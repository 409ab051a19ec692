package com.oblera.nmp.growth.util.compose

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import kotlin.math.PI

/**
 * Width, dash and gap are raw pixels here, unlike the Dp-based variants. The radius subtracts the
 * stroke width so the centred stroke stays inside the bounds. For example, a 100px box with an 8px
 * stroke gives radius 46.
 */
fun Modifier.dottedCircleBorder(
    borderWidth: Float,
    color: Color,
    dashLength: Float,
    gapLength: Float
): Modifier = this.then(
    Modifier.drawWithContent { // Draw content first (children)
        drawContent()

        val paint = Paint().apply {
            this.color = color.toArgb()
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
            // Round caps extend each dash by half the stroke width at both ends. A gap no wider
            // than the stroke therefore closes visually.
            strokeCap = Paint.Cap.ROUND

            // Phase 0 starts the first dash at the path's starting point.
            pathEffect = DashPathEffect(
                floatArrayOf(dashLength, gapLength),
                0f
            )
        }

        // For a perfect circle, use the smallest dimension (width/height)
        val radius = (size.minDimension - borderWidth) / 2

        // Draw the circle on top of content
        drawContext.canvas.nativeCanvas.drawCircle(
            center.x,
            center.y,
            radius,
            paint
        )
    }
)

/**
 * Edges are inset by half the stroke because the stroke is centred on the path. An 8dp border on a
 * 100dp box spans 4dp to 96dp.
 */
fun Modifier.dottedRectangleBorder(
    borderWidth: Dp,
    color: Color,
    dashLength: Dp,
    gapLength: Dp,
    cornerRadius: Dp
): Modifier = this.then(
    Modifier.drawWithContent { // Draw content first (children)
        drawContent()

        val paint = Paint().apply {
            this.color = color.toArgb()
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toPx()
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND

            // Create dash pattern
            pathEffect = DashPathEffect(
                floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                0f
            )
        }

        // For the rectangle, account for stroke width
        val left = borderWidth.toPx() / 2
        val top = borderWidth.toPx() / 2
        val right = size.width - borderWidth.toPx() / 2
        val bottom = size.height - borderWidth.toPx() / 2

        // Create a RectF for the rounded rectangle
        val rectF = RectF(left, top, right, bottom)

        // Draw the rounded rectangle with dotted/dashed border
        drawContext.canvas.nativeCanvas.drawRoundRect(
            rectF,
            cornerRadius.toPx(),  // X corner radius
            cornerRadius.toPx(),  // Y corner radius
            paint
        )
    }
)

/**
 * Splits the circle into config.steps equal arcs, clockwise from the top. The first completedSteps
 * arcs use completedColor. With steps of 0 both loops are empty, so only the content is drawn.
 */
fun Modifier.dottedCircleBorderWithSteps(
    config: DottedBorderConfig
): Modifier = this.then(
    Modifier.drawWithContent { // Draw content first (children)
        drawContent()

        val borderWidthPx = config.borderWidth.toPx()
        val gapLengthPx = config.gapLength.toPx()

        // Create paint for completed steps
        val completedPaint = Paint().apply {
            color = config.completedColor.toArgb()
            style = Paint.Style.STROKE
            strokeWidth = borderWidthPx
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }

        // Create paint for remaining steps
        val remainingPaint = Paint().apply {
            color = config.defaultColor.toArgb()
            style = Paint.Style.STROKE
            strokeWidth = borderWidthPx
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }

        val degreesPerDash = 360f / config.steps
        // The gap in pixels is converted to degrees along the circle's radius. Each arc is shifted
        // forward by half of it and shortened by all of it. With 4 steps and a gap spanning 16
        // degrees, each arc is 74 degrees, with 16 degrees between arcs.
        val arcRadiusPx = (size.minDimension - borderWidthPx) / 2
        val dashGapDegrees = (gapLengthPx * 180f / (PI.toFloat() * arcRadiusPx)) / 2

        // Calculate start angle (top of circle is -90 degrees in Android graphics)
        val startAngle = -90f
        val sweepAngle = degreesPerDash - (dashGapDegrees * 2)

        // Draw remaining steps first so completed steps are drawn on top
        for (i in config.completedSteps until config.steps) {
            val stepStartAngle = startAngle + (i * degreesPerDash) + dashGapDegrees

            // The oval is inset by half the stroke and uses width and height separately, so a
            // non-square size draws an ellipse. useCenter is false, so only the arc is stroked,
            // not a wedge.
            drawContext.canvas.nativeCanvas.drawArc(
                borderWidthPx / 2,
                borderWidthPx / 2,
                size.width - borderWidthPx / 2,
                size.height - borderWidthPx / 2,
                stepStartAngle,
                sweepAngle,
                false,
                remainingPaint
            )
        }

        // Draw completed steps
        for (i in 0 until config.completedSteps) {
            val stepStartAngle = startAngle + (i * degreesPerDash) + dashGapDegrees

            drawContext.canvas.nativeCanvas.drawArc(
                borderWidthPx / 2,
                borderWidthPx / 2,
                size.width - borderWidthPx / 2,
                size.height - borderWidthPx / 2,
                stepStartAngle,
                sweepAngle,
                false,
                completedPaint
            )
        }
    })
