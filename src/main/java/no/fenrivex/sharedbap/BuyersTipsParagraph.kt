/*
 * Titled tips paragraph with a required body and a list of links that may be null.
 */
package no.fenrivex.sharedbap

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyersTipsParagraph(
    @field:JsonProperty("title")
    val title: String,
    @field:JsonProperty("body")
    val body: String,
    @field:JsonProperty("links")
    val links: List<BuyersTipsLink>?
)
