/*
 * Records seen tooltips as boolean preferences keyed by each TooltipType's name, and a type never
 * marked reads as false.
 */
package com.oblera.nmp

import no.fenrivex.storage.UserPreferences

class DefaultTooltipStorage(
    private val userPreferences: UserPreferences
) : TooltipStorage {
    override fun setHasSeenTooltip(tooltipType: TooltipType) {
        userPreferences.edit(false) {
            putBoolean(tooltipType.name, true)
        }
    }

    override fun hasSeenTooltip(tooltipType: TooltipType): Boolean {
        return userPreferences.getBoolean(tooltipType.name, false)
    }
}
