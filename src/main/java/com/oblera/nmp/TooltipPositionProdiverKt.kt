/*
 * Places a tooltip for an anchor composable within the window's visible display frame. It goes
 * below the anchor when there is less room above than below, and otherwise above. The horizontal
 * offset is measured from the frame's center, and the anchor height becomes the vertical offset,
 * signed by side.
 */
package com.oblera.nmp

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.IntOffset

public fun calculateTooltipPopupPosition(
    view: View,
    coordinates: LayoutCoordinates?,
): TooltipPopupPosition {
    // Without coordinates it falls back to zero offset, BottomCenter and center X 0.
    if (coordinates == null) return TooltipPopupPosition()

    val visibleDisplayFrame: Rect = Rect()
    view.getWindowVisibleDisplayFrame(visibleDisplayFrame)

    val componentBounds: androidx.compose.ui.geometry.Rect = coordinates.boundsInWindow()

    val topSpace: Float = componentBounds.top - visibleDisplayFrame.top
    val bottomSpace: Float =
        visibleDisplayFrame.bottom - visibleDisplayFrame.top - componentBounds.bottom

    val componentCenterX: Float =
        componentBounds.right - (componentBounds.right - componentBounds.left) / 2
    val offsetX: Float = componentCenterX - visibleDisplayFrame.centerX()

    // On a tie the tooltip goes above, as BottomCenter.
    return if (topSpace < bottomSpace) {
        TooltipPopupPosition(
            offset = IntOffset(x = offsetX.toInt(), y = coordinates.size.height),
            alignment = TooltipAlignment.TopCenter,
            centerPositionX = componentCenterX,
        )
    } else {
        TooltipPopupPosition(
            offset = IntOffset(x = offsetX.toInt(), y = -coordinates.size.height),
            alignment = TooltipAlignment.BottomCenter,
            centerPositionX = componentCenterX,
        )
    }
}
