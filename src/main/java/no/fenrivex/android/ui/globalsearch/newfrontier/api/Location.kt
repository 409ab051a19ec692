package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A position, for suggestions near the user and for results that have one.
 */
data class Location(
    @JsonProperty("latitude") val latitude: Double = 0.0,
    @JsonProperty("longitude") val longitude: Double = 0.0,
)
