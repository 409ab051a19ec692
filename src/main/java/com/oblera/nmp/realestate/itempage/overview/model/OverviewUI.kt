/*
 * Screen UI model shared by both POI variants; the companion anchors optics.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
sealed interface OverviewUI {
    val overview: OverviewCoreUI

    companion object
}
