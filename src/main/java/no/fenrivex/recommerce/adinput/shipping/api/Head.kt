package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields default to empty strings, so neither is ever null.
 */
data class Head(
    @field:JsonProperty("title")
    val title: String = "",
    @field:JsonProperty("text")
    val text: String = ""
)
