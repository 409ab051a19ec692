/*
 * A latitude and longitude pair, stored as JSON under those key names.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import com.fasterxml.jackson.annotation.JsonProperty

data class MapCoordinate(
    @JsonProperty("latitude") val latitude: Double,
    @JsonProperty("longitude") val longitude: Double,
)
