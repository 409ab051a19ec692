/*
 * Bundles the point-of-interest UI state: general and personal markers, a filtered subset,
 * selected and available groups, travel type and selected marker. Available groups default to
 * every PoiGroup entry, and selected groups default to empty.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Immutable
data class PoiUI(
    val pois: ImmutableList<GeneralPoiMarkerUI>,
    val userPois: ImmutableList<PersonalPoiMarkerUI>,
    val userPreferredTravelType: TravelTypeUI?,
    val filteredPois: ImmutableList<GeneralPoiMarkerUI>,
    val selectedPoiTypes: ImmutableList<PoiGroup> = persistentListOf(),
    val poiTypes: ImmutableList<PoiGroup> = PoiGroup.entries.toImmutableList(),
    val selectedMarker: PoiMarkerUI?,
) {
    /**
     * Left empty so that companion extensions can attach to PoiUI, as the lenses declared on
     * PoiTravelUI.Companion do for that type.
     */
    companion object
}
