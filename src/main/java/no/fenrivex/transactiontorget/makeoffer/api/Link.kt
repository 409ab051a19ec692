/*
 * Jackson-mapped pairing of a tag with a link string, both declared non-null.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Link(
    @JsonProperty("tag") val tag: String,
    @JsonProperty("link") val link: String
)
