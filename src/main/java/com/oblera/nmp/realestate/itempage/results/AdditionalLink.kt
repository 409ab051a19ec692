/*
 * An extra link as read from JSON, with Jackson annotations on the fields: its key, text and
 * target.
 */
package com.oblera.nmp.realestate.itempage.results

import com.fasterxml.jackson.annotation.JsonProperty

data class AdditionalLink(
    @field:JsonProperty("key") val key: String,
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("link") val link: String
)
