/*
 * A title and url read from JSON by Jackson, and both are required.
 */
package com.oblera.nmp.realestate.itempage.letting.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class LettingExternalInfo(
    @JsonProperty("title") val title: String,
    @JsonProperty("url") val url: String
)
