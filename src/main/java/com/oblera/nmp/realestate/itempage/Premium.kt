/*
 * Premium offer details read from JSON: a title and two links, "url" and "guide-url", each of
 * which may be null.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
internal data class Premium(
    @JsonProperty("title") val title: String?,
    @JsonProperty("url") val url: String?,
    @JsonProperty("guide-url") val guideUrl: String?
)
