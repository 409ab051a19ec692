/*
 * Holds a link's display text, its target url, and whether it points outside the app.
 */
package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

data class LinkModel(
    @field:JsonProperty("text")
    val text: String = "",
    @field:JsonProperty("url")
    val url: String = "",
    @field:JsonProperty("external")
    val external: Boolean = false,
)
