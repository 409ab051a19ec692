/*
 * Draws an info frame behind a composable's content: stroked top, right and bottom edges with
 * rounded right corners, and a filled bar in place of a left edge. Because infoBorder runs in
 * drawBehind, it paints over any earlier background modifier but under the content. All pieces are
 * placed from the same corner and stroke pixel sizes, so arcs meet the straight edges. The preview
 * shows this stacking.
 */
package no.fenrivex.ui.components.compose.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.fenrivex.dna.R
import theme.FinnTheme

fun Modifier.infoBorder(
        strokeWidth: Dp,
        cornerRadius: Dp,
        color: Color,
        startRectangleColor: Color
) = drawBehind {
    val corner = cornerRadius.toPx()
    val stroke = strokeWidth.toPx()
    // Strokes are centred on their path, so insetting by half the stroke keeps horizontal edges
    // inside the bounds; a 2px stroke is drawn at y=1 and covers y 0 to 2.
    val strokeOffset = stroke / 2f

    // Top edge stops one corner radius short of each side: its left end meets the filled bar, its
    // right end meets the top-right arc.
    drawLine(
            color = color,
            start = Offset(corner, strokeOffset),
            end = Offset(size.width - corner, strokeOffset),
            strokeWidth = stroke)
    // Angles run clockwise from the positive x axis, so 270 to 360 is the top-right quarter of a
    // 2*corner oval; with corner 8px and width 200px the oval starts at x=184.
    drawArc(
            color = color,
            startAngle = 270f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(size.width - 2 * corner, strokeOffset),
            size = Size(2 * corner, 2 * corner),
            style = Stroke(stroke))

    drawLine(
            color = color,
            start = Offset(size.width, corner + strokeOffset),
            end = Offset(size.width, size.height - corner - strokeOffset),
            strokeWidth = stroke)
    // Sweeps from the right side down to the bottom of its oval, closing the bottom-right corner.
    drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(size.width - 2 * corner, size.height - 2 * corner - strokeOffset),
            size = Size(2 * corner, 2 * corner),
            style = Stroke(stroke))

    drawLine(
            color = color,
            start = Offset(corner, size.height - strokeOffset),
            end = Offset(size.width - corner, size.height - strokeOffset),
            strokeWidth = stroke)

    // No left stroke or left arcs are drawn; the filled bar below takes their place.
    val radius = CornerRadius(corner, corner)

    // Bar is one corner radius wide and full height, with top-left and bottom-left rounded by that
    // radius so it follows the box's rounded start.
    val path = Path().apply {
        addRoundRect(
                RoundRect(
                        rect = Rect(offset = Offset(0f, 0f), size = Size(corner, size.height)),
                        topLeft = radius,
                        bottomLeft = radius))
    }
    drawPath(
            path = path,
            color = startRectangleColor,
            style = Fill)
}

@Preview(heightDp = 300, widthDp = 300)
@Composable
private fun InfoBorderPreview() {
    FinnTheme {
        Box(
                modifier = Modifier
                    .size(120.dp)
                    .background(Color.White),
                contentAlignment = Alignment.Center
        ) {
            // Background, then infoBorder, then padding: the frame covers the full 100dp over the
            // aqua fill, and only the Text is inset by 20dp.
            Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                                colorResource(R.color.fabric_aqua_50),
                                RoundedCornerShape(FinnTheme.dimensions.cornerXSmall)
                        )
                        .infoBorder(
                                strokeWidth = FinnTheme.dimensions.strokeSmall,
                                cornerRadius = FinnTheme.dimensions.cornerXSmall,
                                color = colorResource(R.color.fabric_aqua_300),
                                startRectangleColor = colorResource(R.color.fabric_aqua_600)
                        )
                        .padding(20.dp),
                    contentAlignment = Alignment.TopStart
            ) {
                Text(
                        text = "Test",
                        style = FinnTheme.typography.body
                )
            }
        }
    }
}
