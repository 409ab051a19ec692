/*
 * Draws a step marker for the sales process card. It is a filled circle as wide as stepSize, with
 * a vertical line from the circle's centre down to the full height the modifier gives.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A dot of stepSize at the top with a line running down from it, in progressColor.
 */
@Composable
fun StepIndicator(
    modifier: Modifier,
    stepSize: Dp,
    progressColor: Color,
) {
    Canvas(modifier = modifier.width(stepSize)) {
        // For example, 16.dp at density 2 is 32px, which gives a radius of 16px. The circle is
        // centred at (16,16) and touches the left, right and top edges, and the line is 8px wide.
        val radius = stepSize.toPx() / 2
        drawCircle(color = progressColor, radius = radius, center = Offset(radius, radius))
        drawLine(
            color = progressColor,
            start = Offset(radius, radius),
            end = Offset(radius, size.height),
            strokeWidth = radius / 2,
        )
    }
}
