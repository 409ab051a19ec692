package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents weight specifications for a vehicle.
 * 
 * @property net Net weight
 * @property cargo Cargo weight
 * @property total Total weight
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Weight(
    @JsonProperty("net") val net: Int?,
    @JsonProperty("cargo") val cargo: Int?,
    @JsonProperty("total") val total: Int?,
)
