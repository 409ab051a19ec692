/*
 * Shipping option of a feed item; only its label field is read from JSON.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ShippingOption(
    @JsonProperty("label") val label: String? = null,
) : Serializable
