/*
 * Describes one option as five Jackson-bound strings, of which only altText may be null.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ShippingOption(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("altText") val altText: String?,
    @JsonProperty("product") val product: String,
    @JsonProperty("name") val name: String,
)
