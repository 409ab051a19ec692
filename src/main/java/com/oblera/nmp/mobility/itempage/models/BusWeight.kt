/*
 * A bus's main, cargo and total weights as JSON numbers that may have decimals.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Each weight is read as sent and may be null; total is not summed from main and cargo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BusWeight(
    @JsonProperty("main") val main: Double? = null,
    @JsonProperty("cargo") val cargo: Double? = null,
    @JsonProperty("total") val total: Double? = null,
) : Serializable
