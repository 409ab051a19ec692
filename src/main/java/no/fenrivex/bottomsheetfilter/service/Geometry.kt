/*
 * Maps a JSON geometry's flat coordinate number list onto map coordinates.
 */
package no.fenrivex.bottomsheetfilter.service

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.charcoal.ui.filter.geofilter.MapCoordinate

data class Geometry(
    @JsonProperty("coordinates") private val coordinateList: List<Double> = emptyList(),
    @JsonProperty("type") val type: String?
) {
    val coordinates: List<MapCoordinate>
        get() {
        // Pairs values in order and drops an odd trailing value, so [59.9, 10.7, 60.4] gives one
        // coordinate from 59.9 and 10.7.
        return coordinateList.chunked(2).filter { it.size == 2 }.map { (lat, lon) -> MapCoordinate(lat, lon) }
        }
}
