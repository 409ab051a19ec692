/*
 * Builds a Compose Shape for a tooltip: a rounded body plus one arrow on the edge named by
 * arrowEdge. The corner radius, arrow length and arrow width come from the WarpTheme tooltip
 * dimensions, converted to pixels. When both anchorWidth and offset are given, the anchor's centre
 * is compared with the screen width to pick a Start, End or centred alignment. Only the Top and
 * Bottom shapes read that alignment, sliding the arrow sideways. Each branch returns a
 * GenericShape whose builder traces one closed path clockwise from the top-left corner, keeping a
 * band tipHeight deep on the arrow side.
 */
package com.oblera.nmp.warp.components.shapes

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Must be called during composition because it reads LocalDensity, LocalConfiguration and
 * WarpTheme, and it builds a new Shape on every call. anchorWidth is in dp, while offset.x is
 * added to pixel values, so it is treated as pixels. If either anchorWidth or offset is null, the
 * arrow stays centred.
 */
@Composable
fun tooltipShape(arrowEdge: Edge, anchorWidth: Dp? = null, offset: Offset? = null): Shape {
    // The Top and Bottom builders capture this variable. It is only reassigned before the shape is
    // returned, so every outline reads the value chosen here.
    var xAlignment = Alignment.CenterHorizontally

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // Arrow length, measured out from the body. The body gives up this much width in the Trailing
    // and Leading shapes, or this much height in the Top and Bottom shapes.
    val tipHeight = with(
        density
    ) { WarpTheme.dimensions.components.tooltip.arrowHeight.toPx() }

    // Span of the arrow base along the body edge. The base runs from its centre minus tipWidth/2
    // to its centre plus tipWidth/2.
    val tipWidth = with(
        density
    ) { WarpTheme.dimensions.components.tooltip.arrowWidth.toPx() }

    // Corner radius. Each corner is a quarter arc inside a square of side 2 * dropSize.
    val dropSize = with(
        density
    ) { WarpTheme.dimensions.components.tooltip.cornerRadius.toPx() }

    // Shift the arrow towards the anchor depending on where the anchor's center lies on screen
    with(density) {
        if(offset != null && anchorWidth != null) {
            // Screen width in pixels, taken from the configuration's dp width, so it can be
            // compared with the anchor centre.
            val edgeForward = configuration.screenWidthDp.dp.toPx()
            val triggerPosition = anchorWidth.toPx()

            // Horizontal centre of the anchor. For example, offset.x 100 with a 200 px anchor
            // gives 200.
            val arrowPosition = offset.x + triggerPosition / 2

            // Bands of the anchor centre against edgeForward: below a third gives Start, above
            // two thirds gives End, and everything else stays centred. For example, with
            // edgeForward 900, 200 is Start, 700 is End, and 450 or 500 are centred.
            xAlignment = if(arrowPosition < edgeForward / 3 && arrowPosition < edgeForward / 2) {
                Alignment.Start
            } else if(arrowPosition > edgeForward * 2 / 3 && arrowPosition > edgeForward / 2) {
                Alignment.End
            } else {
                Alignment.CenterHorizontally
            }
        }
    }

    // Angles follow screen coordinates: 0° points right and 90° points down, so positive sweeps
    // turn clockwise. Coordinates are absolute, with x = 0 on the left whatever the
    // layoutDirection.
    return when (arrowEdge) {
        Edge.Trailing -> {
            // Arrow on the right, held at the vertical centre: the body spans x 0 to size.width -
            // tipHeight. The segments keep their order only while size.height ≥ 2 * dropSize +
            // tipWidth and size.width ≥ 2 * dropSize + tipHeight.
            GenericShape { size: Size, layoutDirection: LayoutDirection ->
                val path = Path().apply {
                    //Top edge

                    moveTo(dropSize, 0f)
                    // The top edge stops one radius short of the body's right edge, then the arc
                    // turns the top-right corner from 270° to 360°.
                    lineTo(size.width - tipHeight - dropSize, 0f)
                    arcTo(
                        rect = Rect(
                            size.width - tipHeight - (2 * dropSize),
                            0f,
                            size.width - tipHeight,
                            2 * dropSize
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // Down the body's right side to the upper end of the arrow base.
                    lineTo(size.width - tipHeight, size.height / 2 - tipWidth / 2)

                    // The tip is rounded on an oval whose right edge is size.width. Sweeping 310°
                    // to 390° passes 0°, so the path reaches (size.width, size.height / 2).
                    // Because forceMoveTo is false, each arc joins the previous point with a
                    // straight segment.
                    arcTo(
                        rect = Rect(
                            size.width - tipHeight - (tipWidth / 4),
                            size.height / 2 - (tipWidth / 4),
                            size.width,
                            size.height / 2 + (tipWidth / 4)
                        ),
                        startAngleDegrees = 310f,
                        sweepAngleDegrees = 80f,
                        forceMoveTo = false
                    )

                    arcTo(
                        rect = Rect(
                            size.width - tipHeight - (tipWidth / 4),
                            size.height / 2 - (tipWidth / 4),
                            size.width,
                            size.height / 2 + (tipWidth / 4)
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 30f,
                        forceMoveTo = false
                    )

                    // Back from the tip to the body edge at the lower end of the base, then on
                    // down to the bottom-right corner.
                    lineTo(size.width - tipHeight, size.height / 2 + tipWidth / 2)

                    lineTo(size.width - tipHeight, size.height - dropSize)

                    // Bottom-right corner of the narrowed body, from 0° to 90°.
                    arcTo(
                        rect = Rect(
                            size.width - tipHeight - (2 * dropSize),
                            size.height - (2 * dropSize),
                            size.width - tipHeight,
                            size.height
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The bottom edge runs leftward, then the bottom-left corner turns from 90° to
                    // 180°.
                    lineTo(dropSize, size.height)

                    arcTo(
                        rect = Rect(0f, size.height - (2 * dropSize), (2 * dropSize), size.height),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // Up the left side. The final corner arc ends at (dropSize, 0), the starting
                    // point, so close() adds no visible segment.
                    lineTo(0f, dropSize)
                    arcTo(
                        rect = Rect(0f, 0f, (2 * dropSize), (2 * dropSize)),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    close()
                }
                // Adds the finished path to the path that GenericShape turns into the outline.
                addPath(path)
            }

        }

        // Arrow on top: the body spans y tipHeight to size.height, and the arrow base is centred
        // on size.width / 2 + triggerPosition.
        Edge.Top -> {
            GenericShape { size: Size, layoutDirection: LayoutDirection ->
                val triggerPosition = if (anchorWidth != null && size.width > with(density) { anchorWidth.toPx() }) {
                    val width = size.width
                    val triggerWidth = with(density) { anchorWidth.toPx() }

                    when (xAlignment) {
                        Alignment.Start -> -(width - triggerWidth) / 2
                        Alignment.End -> (width - triggerWidth) / 2
                        else -> 0f
                    }
                } else {
                    // With no anchorWidth, or an anchor at least as wide as the shape, the arrow
                    // stays in the middle.
                    0f
                }

                val path = Path().apply {
                    //Top edge

                    moveTo(dropSize, tipHeight)
                    // Left end of the arrow base, on the body's top line. Under Start, the base
                    // clears the top-left corner only while anchorWidth/2 - tipWidth/2 ≥ dropSize.
                    lineTo(
                        (size.width / 2) - (tipWidth / 2) + triggerPosition,
                        tipHeight
                    )

                    // Two arcs on slightly different ovals form the rounded point. Both ovals
                    // share the top at -tipHeight/6, and both sweeps include 270°, so that is the
                    // arrow's highest point.
                    arcTo(
                        rect = Rect(
                            (size.width / 2) - (tipWidth / 6) + triggerPosition,
                            -tipHeight / 6,
                            (size.width / 2) + (tipWidth / 4) + triggerPosition,
                            tipHeight / 2
                        ),
                        startAngleDegrees = 200f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    arcTo(
                        rect = Rect(
                            (size.width / 2) - (tipWidth / 4) + triggerPosition,
                            -tipHeight / 6,
                            (size.width / 2) + (tipWidth / 6) + triggerPosition,
                            tipHeight / 2
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 70f,
                        forceMoveTo = false
                    )

                    // Back down to the right end of the arrow base, then along the top line to the
                    // top-right corner.
                    lineTo(
                        (size.width / 2) + (tipWidth / 2) + triggerPosition,
                        tipHeight
                    )

                    lineTo(size.width - dropSize, tipHeight)

                    arcTo(
                        rect = Rect(
                            size.width - (2 * dropSize),
                            tipHeight,
                            size.width,
                            tipHeight + (2 * dropSize)
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The right side, the bottom corners and the bottom edge are a plain rounded
                    // rectangle; only the top corners are moved down by tipHeight.
                    lineTo(size.width, size.height - dropSize)

                    arcTo(
                        rect = Rect(
                            size.width - (2 * dropSize),
                            size.height - (2 * dropSize),
                            size.width,
                            size.height
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(dropSize, size.height)

                    arcTo(
                        rect = Rect(0f, size.height - (2 * dropSize), (2 * dropSize), size.height),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // Up the left side, stopping at tipHeight + dropSize because the body begins
                    // below the arrow band.
                    lineTo(0f, tipHeight + dropSize)
                    arcTo(
                        rect = Rect(
                            0f,
                            tipHeight,
                            (2 * dropSize),
                            tipHeight + (2 * dropSize)
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    close()
                }
                addPath(path)
            }
        }

        // Arrow at the bottom: the body spans y 0 to size.height - tipHeight, and triggerPosition
        // is computed the same way as in the Top branch.
        Edge.Bottom -> {
            GenericShape { size: Size, layoutDirection: LayoutDirection ->
                val triggerPosition = if (anchorWidth != null && size.width > with(density) { anchorWidth.toPx() }) {
                    val width = size.width
                    val triggerWidth = with(density) { anchorWidth.toPx() }

                    when (xAlignment) {
                        Alignment.Start -> -(width - triggerWidth) / 2
                        Alignment.End -> (width - triggerWidth) / 2
                        else -> 0f
                    }
                } else {
                    0f
                }

                val path = Path().apply {
                    //Top edge

                    moveTo(dropSize, 0f)
                    lineTo(size.width - dropSize, 0f)
                    arcTo(
                        rect = Rect(
                            size.width - (2 * dropSize),
                            0f,
                            size.width,
                            (2 * dropSize)
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The right side stops tipHeight above the bottom, so the bottom-right corner
                    // sits on the body's lower edge.
                    lineTo(size.width, size.height - tipHeight - dropSize)
                    arcTo(
                        rect = Rect(
                            size.width - (2 * dropSize),
                            size.height - tipHeight - (2 * dropSize),
                            size.width,
                            size.height - tipHeight
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The bottom edge is drawn right to left, so the path meets the right end of
                    // the arrow base first.
                    lineTo(
                        (size.width / 2) + (tipWidth / 2) + triggerPosition,
                        size.height - tipHeight
                    )

                    // The oval's bottom is size.height and the 50°–130° sweep passes 90°. The tip
                    // therefore touches the bottom of the shape close to size.width / 2 +
                    // triggerPosition.
                    arcTo(
                        rect = Rect(
                            (size.width / 2) - (tipWidth / 5) + triggerPosition,
                            size.height - tipHeight - (tipWidth / 6),
                            (size.width / 2) + (tipWidth / 6) + triggerPosition,
                            size.height
                        ),
                        startAngleDegrees = 50f,
                        sweepAngleDegrees = 80f,
                        forceMoveTo = false
                    )

                    // Back to the body edge at the left end of the base, then on leftward to the
                    // bottom-left corner.
                    lineTo(
                        (size.width / 2) - (tipWidth / 2) + triggerPosition,
                        size.height - tipHeight
                    )

                    lineTo(dropSize, size.height - tipHeight)

                    arcTo(
                        rect = Rect(
                            0f,
                            size.height - (2 * dropSize) - tipHeight,
                            (2 * dropSize),
                            size.height - tipHeight
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // Up the left side to the top-left corner, which ends at the starting point
                    // (dropSize, 0).
                    lineTo(0f, dropSize)

                    arcTo(
                        rect = Rect(0f, 0f, (2 * dropSize), (2 * dropSize)),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    close()
                }
                addPath(path)
            }
        }

        // Arrow on the left, held at the vertical centre: the body spans x tipHeight to
        // size.width, and xAlignment is not used.
        Edge.Leading -> {
            GenericShape { size: Size, layoutDirection: LayoutDirection ->
                val path = Path().apply {
                    //Top edge

                    moveTo(dropSize + tipHeight, 0f)
                    // The path starts at (dropSize + tipHeight, 0), just past the top-left corner
                    // of the shifted body.
                    lineTo(size.width - dropSize, 0f)
                    arcTo(
                        rect = Rect(
                            size.width - (2 * dropSize),
                            0f,
                            size.width,
                            (2 * dropSize)
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(size.width, size.height - dropSize)
                    arcTo(
                        rect = Rect(
                            size.width - (2 * dropSize),
                            size.height - (2 * dropSize),
                            size.width,
                            size.height
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The bottom edge ends where the body's bottom-left corner begins, tipHeight
                    // in from the shape's left edge.
                    lineTo(dropSize + tipHeight, size.height)

                    arcTo(
                        rect = Rect(
                            tipHeight,
                            size.height - (2 * dropSize),
                            tipHeight + (2 * dropSize),
                            size.height
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The left side is drawn upward, so the lower end of the arrow base comes
                    // first.
                    lineTo(tipHeight, (size.height / 2) + tipWidth / 2)
                    // The oval spans x 0 to tipHeight. Sweeping 120° to 240° passes 180°, so the
                    // tip reaches (0, size.height / 2).
                    arcTo(
                        rect = Rect(
                            0f,
                            (size.height / 2) - (tipWidth / 5),
                            tipHeight,
                            (size.height / 2) + (tipWidth / 5)
                        ),
                        startAngleDegrees = 120f,
                        sweepAngleDegrees = 120f,
                        forceMoveTo = false
                    )

                    // From the upper end of the base, continue up to the top-left corner, whose
                    // arc ends at the starting point.
                    lineTo(tipHeight, (size.height / 2) - tipWidth / 2)

                    lineTo(tipHeight, dropSize)

                    arcTo(
                        rect = Rect(
                            tipHeight,
                            0f,
                            tipHeight + (2 * dropSize),
                            (2 * dropSize)
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    close()
                }
                // Adds the finished path to the path that GenericShape turns into the outline.
                addPath(path)
            }
        }
    }

}
