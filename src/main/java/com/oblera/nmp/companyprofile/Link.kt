/*
 * Jackson-mapped link with a URL and text; the active and external flags are nullable.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class Link(
    @JsonProperty("url") val url: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("active") val active: Boolean?,
    @JsonProperty("external") val external: Boolean?,
)
