/*
 * Stores one flag in UserPreferences that records that the favourite tooltip was shown. It reads
 * false until it is set, and nothing here clears it.
 */
package no.fenrivex.android.ui.util

import no.fenrivex.storage.UserPreferences

private const val FAVORITE_TOOLTIP = "FAVORITE_TOOLTIP"

class FinnTooltipStorage(
    private val userPreferences: UserPreferences
) {
    fun setHasSeenFavoriteTooltip() {
        userPreferences.edit(false) {
            putBoolean(FAVORITE_TOOLTIP, true)
        }
    }

    fun hasSeenFavoriteTooltip(): Boolean {
        return userPreferences.getBoolean(FAVORITE_TOOLTIP, false)
    }
}
