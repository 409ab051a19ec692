package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The heading of the shipping page with its selling points, one line each.
 */
data class Head(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("description") val description: String = "",
    @field:JsonProperty("details") val details: List<Title>? = null,
)

/**
 * One line of text in a list of selling points.
 */
data class Title(
    @field:JsonProperty("title") val title: String = "",
)
