/*
 * Jackson-mapped provider block: title, text and subtext for display, plus the shipping options
 * the user picks from.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ShippingProviders(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("subText") val subText: String,
    @JsonProperty("options") val options: List<ShippingOption>
) {

}
