package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup

/**
 * A point of interest from the neighborhood service, shown as a marker on the map.
 */
@Immutable
data class GeneralPoiMarkerUI(
    override val id: String,
    val name: String?,
    override val poiType: PoiType,
    val attributes: AttributesUI?,
    override val location: LatLng,
    override val preferredDistanceType: TravelTypeUI?,
    val group: PoiGroup?,
    override val travel: TravelUI?,
) : PoiMarkerUI {
    companion object
}
