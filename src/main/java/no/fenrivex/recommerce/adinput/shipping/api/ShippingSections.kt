/*
 * Wraps an optional Shipping read from the "shipping" key, defaulting to null.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ShippingSections(
    @field:JsonProperty("shipping") val shipping: Shipping? = null,
)
