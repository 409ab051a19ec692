package com.oblera.nmp

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import theme.FinnTheme

@Composable
fun BubbleLayout(
    modifier: Modifier = Modifier,
    position: TooltipAlignment = TooltipAlignment.TopCenter,
    arrowSize: Dp,
    verticalPosition: Float,
    content: @Composable () -> Unit
) {
    val dimensions = FinnTheme.dimensions
    val backgroundColor = FinnTheme.warpColors.components.callout.background
    val borderColor = FinnTheme.warpColors.components.callout.border

    val density = LocalDensity.current

    val stroke = with(density) { dimensions.strokeMedium.toPx() }
    val cornerRadius = with(density) { dimensions.cornerSmall.toPx() }
    val arrowSizePx = with(density) { arrowSize.toPx() }

    Box(
        modifier = modifier.drawWithContent {
            // Until the position is positive nothing is drawn, not even the content.
            if (verticalPosition <= 0f) return@drawWithContent
            // draw the bubble content
            drawContent()

            // draw the round rect border on top of the content
            drawRoundRect(
                color = borderColor,
                topLeft = Offset(0f, 0f),
                size = size,
                cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                style = Stroke(width = stroke)
            )

            val path = Path()
            val borderPath = Path()

            when (position) {
                TooltipAlignment.TopCenter -> {
                    // verticalPosition is used as the x of the arrow tip; the tip lies above y =
                    // 0, outside the box's own size.
                    val arrowTip = Offset(verticalPosition, 0f)
                    // This closed shape is the triangle plus a stroke-high strip inside the box,
                    // so the fill covers the border under the arrow base. Example: arrowSize 8px,
                    // stroke 2px gives a 16px wide base, an 8px tip and a 16 x 2 strip.
                    path.moveTo(arrowTip.x - arrowSizePx, arrowTip.y + stroke)// pre arrow dash/line
                    path.lineTo(arrowTip.x - arrowSizePx, arrowTip.y) // arrow left point
                    path.lineTo(arrowTip.x, arrowTip.y - arrowSizePx) // arrow tip, above the top edge
                    path.lineTo(arrowTip.x + arrowSizePx, arrowTip.y) // arrow right point
                    path.lineTo(arrowTip.x + arrowSizePx, arrowTip.y + stroke) // post arrow dash/line. Plus stroke size to go inside the view (down)
                    path.lineTo(arrowTip.x - arrowSizePx, arrowTip.y + stroke)// pre arrow dash/line
                    // Only the two sloped sides are stroked, leaving no border line where the
                    // arrow joins the bubble.
                    borderPath.moveTo(arrowTip.x - arrowSizePx, arrowTip.y) // arrow left point
                    borderPath.lineTo(arrowTip.x, arrowTip.y - arrowSizePx) // arrow tip, above the top edge
                    borderPath.lineTo(arrowTip.x + arrowSizePx, arrowTip.y) // arrow right point
                }
                TooltipAlignment.BottomCenter -> {
                    // Mirror of the top case: the tip is arrowSizePx below the bottom edge and the
                    // strip lies above it.
                    val arrowTip = Offset(verticalPosition, drawContext.size.height)
                    path.moveTo(arrowTip.x - arrowSizePx, arrowTip.y - stroke)// pre arrow dash/line
                    path.lineTo(arrowTip.x - arrowSizePx, arrowTip.y) // arrow left point
                    path.lineTo(arrowTip.x, arrowTip.y + arrowSizePx) // arrow tip, below the bottom edge
                    path.lineTo(arrowTip.x + arrowSizePx, arrowTip.y) // arrow right point
                    path.lineTo(arrowTip.x + arrowSizePx, arrowTip.y - stroke)// post arrow dash/line
                    path.lineTo(arrowTip.x - arrowSizePx, arrowTip.y - stroke)// pre arrow dash/line
                    borderPath.moveTo(arrowTip.x + arrowSizePx, arrowTip.y) // arrow right point
                    borderPath.lineTo(arrowTip.x, arrowTip.y + arrowSizePx) // arrow tip, below the bottom edge
                    borderPath.lineTo(arrowTip.x - arrowSizePx, arrowTip.y) // arrow left point
                }
            }

            // This must follow the round-rect border so the fill can hide the border segment under
            // the arrow, and precede borderPath so the arrow's sides stay visible.
            drawPath(path, color = backgroundColor)
            drawPath(borderPath, color = borderColor, style = Stroke(stroke))

            // cleanup
            path.close()
            borderPath.close()
        },
    ) {
        content()
    }
}
