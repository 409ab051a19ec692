package no.fenrivex.charcoal.ui.filter.geofilter

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A place in the location search: its name and where it is. The empty item stands for "no
 * matches". Kept in the search history as JSON.
 */
data class LocationSearchItem(
    @JsonProperty("label") val label: String = "",
    @JsonProperty("coordinates") val coordinates: List<MapCoordinate> = emptyList(),
)
