/*
 * Holds a keyed link with its display text, mapped from the JSON fields key, text and link.
 */
package no.fenrivex.objectpage.results

import com.fasterxml.jackson.annotation.JsonProperty

data class AdditionalLink(
    @field:JsonProperty("key") val key: String,
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("link") val link: String
)
