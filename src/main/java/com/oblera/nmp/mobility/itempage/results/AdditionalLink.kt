/*
 * Jackson-mapped link entry holding a key, its display text and the link string, each non-null.
 */
package com.oblera.nmp.mobility.itempage.results

import com.fasterxml.jackson.annotation.JsonProperty

data class AdditionalLink(
    @JsonProperty("key")
    val key: String,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("link")
    val link: String,
)
