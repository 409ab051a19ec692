/*
 * The OverviewUI variant that holds only an OverviewCoreUI, with no poi.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
data class OverviewWithoutPoisUI(
    override val overview: OverviewCoreUI
) : OverviewUI {
    companion object
}
