/*
 * Holds one map point or cluster mapped from the JSON keys lat, long, bbox, zoom and isCluster;
 * only zoom is nullable.
 */
package com.oblera.nmp.foundation.search.map

import com.fasterxml.jackson.annotation.JsonProperty

data class MapFeature(
    @field:JsonProperty("lat") val lat: Double,
    @field:JsonProperty("long") val long: Double,
    @field:JsonProperty("bbox") val bbox: String,
    @field:JsonProperty("zoom") val zoom: Int?,
    @field:JsonProperty("isCluster") val isCluster: Boolean
)
