/*
 * Models a map marker for a personal point of interest, with its location, its optional travel
 * data and its offered travel types.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import kotlinx.collections.immutable.ImmutableList

/**
 * poiType defaults to PERSONAL, but a caller can still pass another PoiType.
 */
@Immutable
data class PersonalPoiMarkerUI(
    override val id: String,
    override val location: LatLng,
    override val preferredDistanceType: TravelTypeUI?,
    override val poiType: PoiType = PoiType.PERSONAL,
    val label: String,
    val alias: String,
    override val travel: TravelUI?,
    val travelTypes: ImmutableList<TravelTypeUI>
) : PoiMarkerUI {
    companion object
}
