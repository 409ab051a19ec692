/*
 * Jackson-bound map cell data: a name, latitude and longitude held as strings defaulting to "0.0",
 * and a display-poi flag.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectMapData(
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("latitude")
    val latitude: String = "0.0",
    @JsonProperty("longitude")
    val longitude: String = "0.0",
    @JsonProperty("display-poi")
    val displayPoi: Boolean = false
)
