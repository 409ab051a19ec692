package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The motor of a boat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Motor(
    @JsonProperty("make") val make: String? = null,
    @JsonProperty("motor_type") val motorType: ManagedField? = null,
    @JsonProperty("fuel") val fuel: ManagedField? = null,
    @JsonProperty("size") val size: Int? = null,
) : Serializable
