package com.oblera.nmp

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

import kotlin.math.roundToInt

/**
 * Places a tooltip popup: horizontally by alignment within the window plus offset.x, kept
 * horizontalPaddingPx inside the window's edges; vertically by alignment against the anchor plus
 * offset.y. Reports where the arrow must point, as x within the popup, to the anchor's center
 * (centralPositionX, in window coordinates).
 */
internal class TooltipAlignmentOffsetPositionProvider(
    private val alignment: Alignment,
    private val offset: IntOffset,
    private val centralPositionX: Float,
    private val horizontalPaddingPx: Float,
    private val onCalculatedArrowPositionX: (Float) -> Unit,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val inWindow = alignment.align(popupContentSize, windowSize, layoutDirection)
        val onAnchor = alignment.align(popupContentSize, anchorBounds.size, layoutDirection)

        val padding = horizontalPaddingPx.roundToInt()
        val maxX = (windowSize.width - popupContentSize.width - padding).coerceAtLeast(padding)
        val x = (inWindow.x + offset.x).coerceIn(padding, maxX)
        val y = anchorBounds.top + onAnchor.y + offset.y

        onCalculatedArrowPositionX(centralPositionX - x)
        return IntOffset(x, y)
    }
}
