package com.oblera.nmp.warp.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Whether a WarpTooltip shows; a change recomposes the tooltip.
 */
class WarpTooltipState(isVisible: Boolean = false) {
    var isVisible by mutableStateOf(isVisible)

    fun show() {
        isVisible = true
    }

    fun hide() {
        isVisible = false
    }
}
