/*
 * Holds an item page's warranty text as read from kebab-case JSON keys: header, guide link and its
 * text, duration, and a short and a full summary. Every field is nullable.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Warranty(@JsonProperty("header-text") val headerText: String?,
                    @JsonProperty("guide-url") val guideUrl: String?,
                    @JsonProperty("link-text") val linkText: String?,
                    @JsonProperty("duration") val duration: Int?,
                    @JsonProperty("summary") val summary: String?,
                    @JsonProperty("full-summary") val fullSummary: String?)
