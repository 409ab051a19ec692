/*
 * Jackson-mapped premium info with an optional title, URL and guide URL.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Premium(@JsonProperty("title") val title: String?,
                   @JsonProperty("url") val url: String?,
                   @JsonProperty("guide-url") val guideUrl: String?)
