/*
 * A suspension type, as one text value.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Has the same shape as BusSuspension; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Suspension(
    @JsonProperty("value") val value: String? = null,
) : Serializable
