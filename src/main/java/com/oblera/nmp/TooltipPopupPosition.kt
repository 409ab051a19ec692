/*
 * Holds a tooltip's offset, anchor edge and anchor center X.
 */
package com.oblera.nmp

import androidx.compose.ui.unit.IntOffset

public data class TooltipPopupPosition(
    val offset: IntOffset = IntOffset(0, 0),
    val alignment: TooltipAlignment = TooltipAlignment.BottomCenter,
    val centerPositionX: Float = 0f,
)
