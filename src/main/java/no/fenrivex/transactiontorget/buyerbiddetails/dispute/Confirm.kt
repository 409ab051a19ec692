/*
 * Confirm action inside Actions, pairing its display text with a link string.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Confirm(
    @JsonProperty("link")
    val link: String,
    @JsonProperty("text")
    val text: String
)
