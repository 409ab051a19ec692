/*
 * Shipping data read from JSON; the key providers fills shippingProviders, and fallbackText is
 * optional and nullable.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class ShippingInfo(
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("providers") val shippingProviders: List<ShippingProvider>,
    @field:JsonProperty("fallbackText") val fallbackText: String? = null
)
