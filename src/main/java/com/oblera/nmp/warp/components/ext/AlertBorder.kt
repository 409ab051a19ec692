/*
 * Draws an alert-style frame behind the content. The content is clipped to the shape, the shape is
 * filled with the background, and the outline is stroked with the thin width. A thick stripe in
 * the accent color is then drawn down the leading edge.
 */
package com.oblera.nmp.warp.components.ext

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

fun Modifier.alertBorder(
    bigStrokeWidth: Dp,
    smallStrokeWidth: Dp,
    background: Color,
    color: Color,
    outlineColor: Color,
    shape: Shape,
) = composed {
    val density = LocalDensity.current
    // Both widths are converted from Dp to pixels with the current density, because drawing works
    // in pixels.
    val (big, small) = with(density) {
        bigStrokeWidth.toPx() to smallStrokeWidth.toPx()
    }
    // Clipping before drawBehind keeps every later drawing inside the shape, so the full-height
    // stripe is cut to the shape's corners.
    clip(shape)
        .then(Modifier.drawBehind {
            val outline = shape.createOutline(size, layoutDirection, this)
            drawOutline(outline, background)
            drawOutline(
                outline,
                color = outlineColor,
                style = Stroke(width = small)
            )
            // Accent stripe along the leading edge
            val x = if (layoutDirection == LayoutDirection.Rtl) size.width - big / 2 else big / 2
            // A stroke is centred on its line, so x sits half the stripe width in from the leading
            // side. For example, big = 8px gives x = 4 and a band from 0 to 8, or from width − 8
            // to width in RTL.
            drawLine(
                color = color,
                start = Offset(x, 0f),
                end = Offset(x, size.height),
                strokeWidth = big
            )
        })
}
