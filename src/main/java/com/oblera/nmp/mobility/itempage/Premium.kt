/*
 * Jackson-mapped premium section of the safety data, with every field optional and null by
 * default.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Premium(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("guide-url") val guideUrl: String? = null
)
