package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A shipping product option for an Ad.
 */
data class ShippingOption(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("altText") val altText: String?,
    @JsonProperty("product") val product: String,
    @JsonProperty("name") val name: String,
)
