/*
 * A bus's interior height and length as whole numbers.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Both fields default to null, so either may be missing from the response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BusInteriorSize(
    @JsonProperty("height") val height: Int? = null,
    @JsonProperty("length") val length: Int? = null,
) : Serializable
