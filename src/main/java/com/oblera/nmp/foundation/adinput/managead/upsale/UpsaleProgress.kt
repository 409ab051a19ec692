/*
 * Draws a circular progress ring with a tilted gradient around a shadowed round icon badge.
 * UpsaleProgress sizes both layers from the available width. It uses getProgress to turn a 0..100
 * percentage into a clamped sweep angle, and toRadians to tilt the gradient axis. Both layers are
 * centred in one box, so the ring sits tight around the badge.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun UpsaleProgress(
    modifier: Modifier,
    @DrawableRes icon: Int,
    iconBackground: Color,
    progress: Int,
) {
    // Any progress outside 0..100 throws IllegalStateException during composition.
    check(progress in 0..100)

    BoxWithConstraints(modifier) {
        val strokeWidth = 6.dp
        // This leaves one stroke width on each side, so the badge is the full width minus 12dp.
        val arcDiameter = maxWidth - strokeWidth * 2
        // This is half the stroke, used as canvas padding because the stroke is centred on the arc
        // path and would otherwise be clipped at the canvas edge.
        val arcRadius = strokeWidth / 2

        // The drawing lambda is rebuilt only when progress changes.
        val canvasOnDraw = remember(progress) {
            // The arc sweeps clockwise from 12 o'clock. The gradient runs along a line tilted 15
            // degrees, centred at a quarter of the width and half the height, reaching half the
            // width each way. On a 100px canvas it runs from about (-23, 37) to (73, 63).
            val canvasOnDraw: DrawScope.() -> Unit = {
                val sweepAngle = progress.getProgress()
                val color1 = Color(0xFF818CF8) // Top color
                val color2 = Color(0xFF4F46E5) // Bottom-right color
                val angle = 15f

                val gradientStart = Offset(
                    x = (size.width - size.width * 1.5f / 2) - (size.width / 2) * cos(
                        angle.toRadians(),
                    ),
                    y = (size.height / 2) - (size.width / 2) * sin(
                        angle.toRadians(),
                    ),
                )
                val gradientEnd = Offset(
                    x = (size.width - size.width * 1.5f / 2) + (size.width / 2) * cos(
                        angle.toRadians(),
                    ),
                    y = (size.height / 2) + (size.width / 2) * sin(
                        angle.toRadians(),
                    ),
                )

                // Use Brush.linearGradient
                val gradient = Brush.linearGradient(
                    colors = listOf(color1, color2),
                    start = gradientStart,
                    end = gradientEnd,
                )

                drawArc(
                    brush = gradient,
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    size = Size(width = size.width, height = size.height),
                    style = Stroke(
                        width = strokeWidth.toPx(),
                        cap = StrokeCap.Round,
                    ),
                )
            }
            canvasOnDraw
        }
        // The canvas is the full width. After the 3dp padding, the arc path lies 3dp inside it, so
        // the 6dp stroke spans exactly from the badge edge to the outer bound.
        Canvas(
            modifier = Modifier
                .size(strokeWidth * 2 + arcDiameter)
                .padding(arcRadius)
                .align(Alignment.Center),
            onDraw = canvasOnDraw,
        )

        Box(
            modifier = Modifier
                .size(arcDiameter)
                .shadow(2.dp, CircleShape)
                .background(iconBackground, CircleShape)
                .align(Alignment.Center),
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                tint = Color(0xFF767676),
            )
        }
    }
}

/**
 * Converts degrees to radians, so 15 gives about 0.262.
 */
fun Float.toRadians(): Float {
    return (this * PI / 180).toFloat()
}

/**
 * Clamps the percentage to 2..95 and converts it at 3.6 degrees per percent, so the ring is never
 * empty and never closed. For example, 0 gives 7.2, 50 gives 180 and 100 gives 342.
 */
fun Int.getProgress(): Float {
    var sweepAngle = this
    // Show 2% as minimum and 95% as maximum
    if (this >= 95) {
        sweepAngle = 95
    }
    if (this <= 2) {
        sweepAngle = 2
    }

    return sweepAngle * 3.6f
}
