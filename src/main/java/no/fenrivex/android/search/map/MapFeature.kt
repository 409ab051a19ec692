/*
 * Describes one map point that Jackson reads from the lat, long, bbox, optional zoom and isCluster
 * keys.
 */
package no.fenrivex.android.search.map

import com.fasterxml.jackson.annotation.JsonProperty

data class MapFeature(
    @JsonProperty("lat") val lat: Double,
    @JsonProperty("long") val long: Double,
    @JsonProperty("bbox") val bbox: String,
    @JsonProperty("zoom") val zoom: Int?,
    @JsonProperty("isCluster") val isCluster: Boolean
)
