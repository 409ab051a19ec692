/*
 * Holds the arguments of the overview screen and rebuilds them from a SavedStateHandle under the
 * keys "adId", "tab" and "position".
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import androidx.lifecycle.SavedStateHandle

@Immutable
data class OverviewArguments(
    val adId: Long,
    val position: Int,
    val tab: Tab,
) {
    companion object {
        /**
         * If adId is missing, requireNotNull throws an IllegalArgumentException. A handle holding
         * only adId = 42 gives position 0 and Tab.GALLERY.
         */
        fun map(savedStateHandle: SavedStateHandle): OverviewArguments {
            return OverviewArguments(
                adId = requireNotNull(savedStateHandle.get<Long>("adId")) { "adId is required" },
                tab = savedStateHandle.get<Tab>("tab") ?: Tab.GALLERY,
                position = savedStateHandle.get<Int>("position") ?: 0,
            )
        }
    }
}
