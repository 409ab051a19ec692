/*
 * Builds a Compose Shape for a callout bubble: a rounded rectangle with a small arrow on the edge
 * named by arrowEdge. Arrow height, arrow width and corner radius come from WarpTheme dimensions
 * and are converted to pixels with the current density. When both offset and anchorWidth are
 * given, the anchor's horizontal middle is placed in the left, middle or right third of the screen
 * width. That alignment is decided once during composition and captured by the Top and Bottom path
 * lambdas, which use it to slide the arrow toward the anchor. Each branch returns a GenericShape
 * whose lambda traces one closed outline clockwise from the size it receives at draw time.
 */
package com.oblera.nmp.warp.components.shapes

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Must be called from composition because it reads LocalDensity, LocalConfiguration and WarpTheme.
 * The pixel values and the alignment are fixed at that point, while the callout size is only known
 * inside each GenericShape lambda. The Leading and Trailing shapes read only arrowEdge and the
 * theme sizes, so anchorWidth, offset and paddingOffset have no effect on them.
 */
@Composable
fun calloutShape(
    arrowEdge: Edge,
    anchorWidth: Dp? = null, //width of the anchor (target)
    offset: Offset? = null, //offset of the anchor (target) position
    paddingOffset: Dp? = null //offset caused by callout padding
): Shape {
    // Density turns every Dp value below into pixels, so all path coordinates share one unit with
    // the size that GenericShape passes in.
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Arrow height is how far the arrow sticks out from the body, and arrow width is the length of
    // its base along that edge; the Leading branch shows both.
    val arrowHeightPx = with(density) { WarpTheme.dimensions.components.callout.arrowHeight.toPx() }
    val arrowWidthPx = with(density) { WarpTheme.dimensions.components.callout.arrowWidth.toPx() }
    val arrowCornerRadiusPx =
        with(density) { WarpTheme.dimensions.components.callout.cornerRadius.toPx() }
    // Stays centred unless the anchor check below changes it. With no anchor data, the Top and
    // Bottom arrows stay in the middle.
    var horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
    // A missing padding counts as 0 px, so the arrow shift below is then exactly half the width
    // difference.
    val paddingOffsetPx = with(density) { paddingOffset?.toPx() } ?: 0f
    // Stays null when anchorWidth is null, and the Top and Bottom branches then leave their arrow
    // offset at 0.
    val anchorWidthPx = with(density) { anchorWidth?.toPx() }

    // Both values are needed to find the anchor's middle. If either is missing, the alignment
    // stays CenterHorizontally.
    if (offset != null && anchorWidth != null) {
        // Built from screenWidthDp, so the thirds below are thirds of the screen width in pixels,
        // the same unit as offset.x.
        val fullScreenHeight = with(density) { configuration.screenWidthDp.dp.toPx() }
        // Holds the anchor width in pixels, and half of it is added to offset.x to reach the
        // anchor's middle.
        val offsetPx = with(density) { anchorWidth.toPx() }
        // For example, offset.x 100 with an anchor 120 px wide gives a middle of 100 + 60 = 160.
        val middleOfAnchorPosition = offset.x + (offsetPx / 2)
        horizontalAlignment = when {
            // On a 1080 px wide screen the thirds fall at 360 and 720, so a middle of 160 gives
            // Start.
            middleOfAnchorPosition < fullScreenHeight / 3 && middleOfAnchorPosition < fullScreenHeight / 2 -> {
                Alignment.Start
            }
            // A middle past two thirds of the screen width, for example 800 on a 1080 px screen,
            // gives End.
            middleOfAnchorPosition > fullScreenHeight * 2 / 3 && middleOfAnchorPosition > fullScreenHeight / 2 -> {
                Alignment.End
            }
            else -> {
                // A middle from 360 to 720 inclusive on that screen lands here, so the arrow stays
                // centred.
                Alignment.CenterHorizontally
            }
        }
    }
    // Each branch keeps the arrow inside the size it is given by shrinking the body on the arrow's
    // side by arrowHeightPx.
    return when (arrowEdge) {
        // The body spans x from arrowHeightPx to size.width. The arrow sticks out to the left,
        // centred on size.height / 2.
        Edge.Leading -> GenericShape { size, _ ->
            val path = Path().apply {
                // Starts on the body's top edge just right of the top-left corner radius, and the
                // final arc returns to this point.
                moveTo(arrowHeightPx + arrowCornerRadiusPx, 0f)

                lineTo(size.width - arrowCornerRadiusPx, 0f)

                // Each corner arc sits in a 2r by 2r square in its corner. Here it sweeps from 270
                // degrees at the top to 0 degrees at the right, with angles running clockwise
                // because y grows downward.
                arcTo(
                    rect = Rect(
                        size.width - arrowCornerRadiusPx * 2,
                        0f,
                        size.width,
                        arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 270f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // end rounded corner
                lineTo(size.width, size.height - arrowCornerRadiusPx)
                // Sweeps the bottom-right corner from 0 degrees at the right to 90 degrees at the
                // bottom.
                arcTo(
                    rect = Rect(
                        size.width - arrowCornerRadiusPx * 2,
                        size.height - arrowCornerRadiusPx * 2,
                        size.width,
                        size.height
                    ),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // Stops where the body's bottom-left corner begins, at arrowHeightPx + r, not at
                // the left edge of the whole shape.
                lineTo(arrowHeightPx + arrowCornerRadiusPx, size.height)
                // bottom rounded corner
                arcTo(
                    rect = Rect(
                        arrowHeightPx,
                        size.height - arrowCornerRadiusPx * 2,
                        arrowHeightPx + arrowCornerRadiusPx * 2,
                        size.height
                    ),
                    startAngleDegrees = 90f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // arrow
                lineTo(arrowHeightPx, size.height / 2 + arrowWidthPx / 2)
                // arrow tip
                arcTo(
                    rect = Rect(
                        0f,
                        size.height / 2 - arrowWidthPx / 5,
                        arrowHeightPx,
                        size.height / 2 + arrowWidthPx / 5
                    ),
                    startAngleDegrees = 120f,
                    sweepAngleDegrees = 120f,
                    forceMoveTo = false
                )

                // top corner
                lineTo(arrowHeightPx, size.height / 2 - arrowWidthPx / 2)

                // top rounded corner
                lineTo(arrowHeightPx, arrowCornerRadiusPx)
                // The tip arc runs from 120 to 240 degrees in an ellipse spanning x 0 to
                // arrowHeightPx, passing 180 degrees at x = 0, the leftmost point of the shape.
                // The two lines then join the tip to the base points at size.height / 2 ±
                // arrowWidthPx / 2. This arc closes the top-left body corner.
                arcTo(
                    rect = Rect(
                        arrowHeightPx,
                        0f,
                        arrowHeightPx + arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 180f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // Joins the end of the last arc back to the moveTo point.
                close()
            }
            // The built path is added to the Path that GenericShape provides as the receiver.
            this.addPath(path)
        }
        // The body spans y from arrowHeightPx to size.height. The arrow rises above it at
        // size.width / 2 plus arrowPositionOffset.
        Edge.Top -> GenericShape { size, _ ->
            val arrowPositionOffset =
                if (anchorWidthPx != null && size.width > anchorWidthPx) {
                    // This reads the alignment captured from composition. Only Start and End move
                    // the arrow.
                    when (horizontalAlignment) {
                        // Moves the arrow left by half of (size.width - anchorWidthPx), then
                        // back right by the padding. For example, size.width 300,
                        // anchorWidthPx 100 and padding 16 give -100 + 16 = -84.
                        Alignment.Start -> {
                            -(size.width - anchorWidthPx) / 2 + paddingOffsetPx
                        }
                        // Mirror of Start. With size.width 300, anchorWidthPx 100 and padding 16,
                        // the arrow moves right by 100 − 16 = 84.
                        Alignment.End -> {
                            (size.width - anchorWidthPx) / 2 - paddingOffsetPx
                        }
                        else -> 0f
                    }
                } else {
                    // The arrow stays centred when anchorWidth is null or size.width is not larger
                    // than anchorWidthPx.
                    0f
                }
            // With size.width 300, arrowWidthPx 24 and offset −84, the arrow base runs from x 54
            // to 78. The two arcs between those points form a rounded tip near x 66.
            val path = Path().apply {
                // Starts on the body's top line at y = arrowHeightPx, just right of the top-left
                // corner radius.
                moveTo(0f + arrowCornerRadiusPx, arrowHeightPx)

                // arrow
                lineTo(size.width / 2 - arrowWidthPx / 2 + arrowPositionOffset, arrowHeightPx)
                // left edge
                arcTo(
                    rect = Rect(
                        size.width / 2 - arrowWidthPx / 6 + arrowPositionOffset,
                        -arrowHeightPx / 6,
                        size.width / 2 + arrowWidthPx / 4 + arrowPositionOffset,
                        arrowHeightPx / 2
                    ),
                    startAngleDegrees = 200f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // right edge
                arcTo(
                    rect = Rect(
                        size.width / 2 - arrowWidthPx / 4 + arrowPositionOffset,
                        -arrowHeightPx / 6,
                        size.width / 2 + arrowWidthPx / 6 + arrowPositionOffset,
                        arrowHeightPx / 2
                    ),
                    startAngleDegrees = 270f,
                    sweepAngleDegrees = 70f,
                    forceMoveTo = false
                )

                // bottom corner
                lineTo(size.width / 2 + arrowWidthPx / 2 + arrowPositionOffset, arrowHeightPx)


                // Continues along the body's top line to the start of the top-right corner.
                lineTo(size.width - arrowCornerRadiusPx, arrowHeightPx)

                // The corner square is shifted down by arrowHeightPx, because the body's top is at
                // that y.
                arcTo(
                    rect = Rect(
                        size.width - arrowCornerRadiusPx * 2,
                        arrowHeightPx,
                        size.width,
                        arrowHeightPx + arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 270f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // end rounded corner
                lineTo(size.width, size.height - arrowCornerRadiusPx)
                // The bottom corners use the full size.height, since nothing sticks out below in
                // this branch.
                arcTo(
                    rect = Rect(
                        size.width - arrowCornerRadiusPx * 2,
                        size.height - arrowCornerRadiusPx * 2,
                        size.width,
                        size.height
                    ),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // Runs along the bottom edge to the start of the bottom-left corner.
                lineTo(arrowCornerRadiusPx, size.height)
                // bottom rounded corner
                arcTo(
                    rect = Rect(
                        0f,
                        size.height - arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2,
                        size.height
                    ),
                    startAngleDegrees = 90f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // Goes up the left side to just below the top-left corner. That corner's square
                // also starts at y = arrowHeightPx.
                lineTo(0f, arrowHeightPx + arrowCornerRadiusPx)
                // top rounded corner
                arcTo(
                    rect = Rect(
                        0f,
                        arrowHeightPx,
                        arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2 + arrowHeightPx
                    ),
                    startAngleDegrees = 180f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // Returns to the start point on the body's top line.
                close()
            }
            this.addPath(path)
        }
        // The body spans y from 0 to size.height − arrowHeightPx. The arrow hangs below it, and
        // its tip touches y = size.height.
        Edge.Bottom -> GenericShape { size, _ ->
            val arrowPositionOffset =
                if (anchorWidthPx != null && size.width > anchorWidthPx) {
                    // The same shift rule as the Top branch, so a callout above or below the
                    // anchor moves its arrow the same way.
                    when (horizontalAlignment) {
                        Alignment.Start -> {
                            -(size.width - anchorWidthPx) / 2 + paddingOffsetPx
                        }
                        Alignment.End -> {
                            (size.width - anchorWidthPx) / 2 - paddingOffsetPx
                        }
                        else -> 0f
                    }
                } else {
                    // The arrow stays centred when anchorWidth is null or the callout is not wider
                    // than anchorWidthPx.
                    0f
                }

            // The outline runs clockwise: along the top, down the right side, then right to left
            // along the body's bottom, dipping through the arrow.
            val path = Path().apply {

                // Starts just right of the top-left corner radius on y = 0.
                moveTo(arrowCornerRadiusPx, 0f)

                lineTo(size.width - arrowCornerRadiusPx, 0f)
                // rounded corner
                arcTo(
                    rect = Rect(
                        size.width - arrowCornerRadiusPx * 2,
                        0f,
                        size.width,
                        arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 270f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // end track
                lineTo(size.width, size.height - arrowHeightPx - arrowCornerRadiusPx)
                // end rounded corner
                arcTo(
                    rect = Rect(
                        size.width - arrowCornerRadiusPx * 2,
                        size.height - arrowHeightPx - arrowCornerRadiusPx * 2,
                        size.width,
                        size.height - arrowHeightPx
                    ),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )
                // lower track
                lineTo(size.width / 2 + arrowWidthPx / 2 + arrowPositionOffset, size.height - arrowHeightPx)

                // arrow tip
                arcTo(
                    rect = Rect(
                        size.width / 2 - arrowWidthPx / 5 + arrowPositionOffset,
                        size.height - arrowHeightPx - arrowWidthPx / 6,
                        size.width / 2 + arrowWidthPx / 6 + arrowPositionOffset,
                        size.height
                    ),
                    startAngleDegrees = 50f,
                    sweepAngleDegrees = 80f,
                    forceMoveTo = false
                )

                // lower left corner
                lineTo(
                    size.width / 2 - arrowWidthPx / 2 + arrowPositionOffset,
                    size.height - arrowHeightPx
                )
                // lower track
                lineTo(arrowCornerRadiusPx, size.height - arrowHeightPx)
                // bottom rounded corner
                arcTo(
                    rect = Rect(
                        0f,
                        size.height - arrowHeightPx - arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2,
                        size.height - arrowHeightPx
                    ),
                    startAngleDegrees = 90f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )
                // outer track
                lineTo(0f, arrowCornerRadiusPx)

                // outer left corner
                arcTo(
                    rect = Rect(
                        0f,
                        0f,
                        arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 180f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )
                // The tip arc sweeps from 50 to 130 degrees, passing 90 degrees at the bottom of
                // its rect, y = size.height. The lines join it to the base points at size.width /
                // 2 ± arrowWidthPx / 2 plus the offset. This closes the outline at the start
                // point.
                close()
            }
            // Adds the path to the Path that GenericShape provides.
            this.addPath(path)
        }
        // The body spans x from 0 to size.width − arrowHeightPx. The arrow points right at
        // size.height / 2, and the anchor parameters are not used.
        Edge.Trailing -> GenericShape { size, _ ->
            val path = Path().apply {
                // Starts just right of the top-left corner radius, as in the Bottom branch.
                moveTo(arrowCornerRadiusPx, 0f)
                // The top edge ends one corner radius before the body's right side, at size.width
                // − arrowHeightPx.
                lineTo(size.width - arrowHeightPx - arrowCornerRadiusPx, 0f)

                // The top-right corner square is moved left by arrowHeightPx so it sits on the
                // body, not on the arrow.
                arcTo(
                    rect = Rect(
                        size.width - arrowHeightPx - arrowCornerRadiusPx * 2,
                        0f,
                        size.width - arrowHeightPx,
                        arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 270f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // arrow
                lineTo(size.width - arrowHeightPx, size.height / 2 - arrowWidthPx / 2)

                // arrow top edge
                arcTo(
                    rect = Rect(
                        size.width - arrowHeightPx - arrowWidthPx / 4,
                        size.height / 2 - arrowWidthPx / 4,
                        size.width,
                        size.height / 2 + arrowWidthPx / 4
                    ),
                    startAngleDegrees = 310f,
                    sweepAngleDegrees = 80f,
                    forceMoveTo = false
                )

                // Both tip arcs share an ellipse whose right edge is x = size.width. The first arc
                // sweeps from 310 degrees through 0 to 30. This second arc starts again at 0
                // degrees and sweeps down to 30.
                arcTo(
                    rect = Rect(
                        size.width - arrowHeightPx - arrowWidthPx / 4,
                        size.height / 2 - arrowWidthPx / 4,
                        size.width,
                        size.height / 2 + arrowWidthPx / 4
                    ),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = 30f,
                    forceMoveTo = false
                )

                // Leaves the tip for the lower base point of the arrow, arrowWidthPx / 2 below the
                // vertical centre.
                lineTo(size.width - arrowHeightPx, size.height / 2 + arrowWidthPx / 2)
                // end track
                lineTo(size.width - arrowHeightPx, size.height - arrowCornerRadiusPx)
                // end rounded corner
                arcTo(
                    rect = Rect(
                        size.width - arrowHeightPx - arrowCornerRadiusPx * 2,
                        size.height - arrowCornerRadiusPx * 2,
                        size.width - arrowHeightPx,
                        size.height
                    ),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // lower edge
                lineTo(arrowCornerRadiusPx, size.height)

                // bottom rounded corner
                arcTo(
                    rect = Rect(
                        0f,
                        size.height - arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2,
                        size.height
                    ),
                    startAngleDegrees = 90f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )

                // Goes up the left side at x = 0 to where the top-left corner arc starts.
                lineTo(0f, arrowCornerRadiusPx)
                // first rounded corner
                arcTo(
                    rect = Rect(
                        0f,
                        0f,
                        arrowCornerRadiusPx * 2,
                        arrowCornerRadiusPx * 2
                    ),
                    startAngleDegrees = 180f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )
                // Closes back to the start point on the top edge.
                close()
            }
            // As in the other branches, the path is added to the GenericShape receiver.
            this.addPath(path)
        }
    }
}
