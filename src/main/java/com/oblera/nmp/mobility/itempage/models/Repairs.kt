/*
 * Whether the vehicle has been repaired, with free-text details.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A null hasUndergoneRepairs means the answer is missing, which is not the same as false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Repairs(
    @JsonProperty("has_undergone_repairs") val hasUndergoneRepairs: Boolean? = null,
    @JsonProperty("repairs_details") val repairsDetails: String? = null,
) : Serializable
