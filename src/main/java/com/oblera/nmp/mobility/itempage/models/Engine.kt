/*
 * A vehicle engine: a managed fuel type, numeric volume, effect and power, and whether and how it
 * was tuned.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * All six fields default to null, and a null tuned is not the same as false. Serialization works
 * because ManagedField is Serializable too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Engine(
    @JsonProperty("fuel") val fuel: ManagedField? = null,
    @JsonProperty("volume") val volume: Int? = null,
    @JsonProperty("effect") val effect: Int? = null,
    @JsonProperty("power") val power: Int? = null,
    @JsonProperty("tuned") val tuned: Boolean? = null,
    @JsonProperty("adjustments") val adjustments: String? = null,
) : Serializable
