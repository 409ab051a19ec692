/*
 * Holds an object's map name, coordinates and point-of-interest flag bound from JSON keys, with
 * coordinates kept as strings.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectMapData(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("latitude") val latitude: String = "0.0",
    @JsonProperty("longitude") val longitude: String = "0.0",
    @JsonProperty("display-poi") val displayPoi: Boolean = false,
)
