package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents tyre specifications for front and rear wheels.
 * 
 * @property rear Rear tyre specifications
 * @property front Front tyre specifications
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Tyres(
    @JsonProperty("rear") val rear: String?,
    @JsonProperty("front") val front: String?,
)
