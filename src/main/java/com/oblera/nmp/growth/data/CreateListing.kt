/*
 * Jackson-bound create-listing action with required text and link, plus an optional altText.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateListing(
    @JsonProperty("text")
    val text: String,
    @JsonProperty("altText")
    val altText: String?,
    @JsonProperty("link")
    val link: String
)
