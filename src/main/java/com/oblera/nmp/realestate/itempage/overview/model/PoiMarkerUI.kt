package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng

/**
 * Interface for POI (Point of Interest) markers shown on a map.
 */
@Immutable
public sealed interface PoiMarkerUI {
    public val id: String
    public val location: LatLng
    public val poiType: PoiType
    public val preferredDistanceType: TravelTypeUI?
    public val travel: TravelUI?

    public companion object
}
