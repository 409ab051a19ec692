/*
 * OverviewUI variant holding both the shared overview and POI data.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
data class OverviewWithPoisUI(
    override val overview: OverviewCoreUI,
    val poi: PoiUI,
) : OverviewUI {

    companion object
}
