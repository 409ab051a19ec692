/*
 * Remembers which TooltipType values have been seen, and showTooltip checks it and then marks it.
 */
package com.oblera.nmp

interface TooltipStorage {
    fun setHasSeenTooltip(tooltipType: TooltipType)

    fun hasSeenTooltip(tooltipType: TooltipType): Boolean
}
