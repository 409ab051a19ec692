/*
 * Holds three required strings, each bound by Jackson to the JSON key of the same name.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SellerPaysShipping (
    @JsonProperty("title")
    val title: String,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("subText")
    val subText: String
)
