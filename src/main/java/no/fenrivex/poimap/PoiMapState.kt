package no.fenrivex.poimap

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapScreenState
import no.fenrivex.map.MapType

/**
 * State of the map that shows an ad's position. The camera starts on the point of interest at the
 * given zoom; Jackson keeps all of it across a saved instance state.
 */
class PoiMapState @JsonCreator constructor(
    @JsonProperty("zoomLevel") val zoomLevel: Int,
    @JsonProperty("poiLat") var poiLat: Double,
    @JsonProperty("poiLon") var poiLon: Double,
    @JsonProperty("address") val address: String?,
    @JsonProperty("adTitle") val adTitle: String?,
    @JsonProperty("showPin") val showPin: Boolean,
    @JsonProperty("vertical") val vertical: String,
    @JsonProperty("subVertical") val subVertical: String?,
) : MapScreenState {

    @JsonProperty
    override var cameraZoom: Float = zoomLevel.toFloat()

    @JsonProperty
    override var cameraTargetLat: Double = poiLat

    @JsonProperty
    override var cameraTargetLon: Double = poiLon

    @JsonProperty
    override var selectedMapType: MapType = FinnMapTileView.availableMapTypes.first()
}
