package com.oblera.nmp.warp.components.utils

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places a popup beside its anchor on [edge], centred along that side, moved by [offset]. The
 * popup's arrow points back at the anchor, so the popup sits on the side opposite to the arrow's
 * edge: an arrow on Top puts the popup below the anchor.
 */
class EdgePositionProvider(
    private val offset: DpOffset,
    private val density: Density,
    private val edge: Edge,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val dx = with(density) { offset.x.roundToPx() }
        val dy = with(density) { offset.y.roundToPx() }
        val centreX = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
        val centreY = anchorBounds.top + (anchorBounds.height - popupContentSize.height) / 2
        val ltr = layoutDirection == LayoutDirection.Ltr
        val toRight = IntOffset(anchorBounds.right, centreY)
        val toLeft = IntOffset(anchorBounds.left - popupContentSize.width, centreY)
        val position = when (edge) {
            Edge.Top -> IntOffset(centreX, anchorBounds.bottom)
            Edge.Bottom -> IntOffset(centreX, anchorBounds.top - popupContentSize.height)
            Edge.Leading -> if (ltr) toRight else toLeft
            Edge.Trailing -> if (ltr) toLeft else toRight
        }
        return IntOffset(position.x + dx, position.y + dy)
    }
}
