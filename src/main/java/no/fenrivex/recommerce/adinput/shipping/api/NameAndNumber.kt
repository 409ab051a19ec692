/*
 * Pairs a title with a text, each under its same-named JSON property.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class NameAndNumber(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
)
