/*
 * Warranty text and guide link read from kebab-case JSON keys.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * summary and fullSummary come from separate keys, so a short and a long text can both arrive.
 */
data class Warranty(
    @JsonProperty("header-text") val headerText: String? = null,
    @JsonProperty("guide-url") val guideUrl: String? = null,
    @JsonProperty("link-text") val linkText: String? = null,
    @JsonProperty("duration") val duration: Int? = null,
    @JsonProperty("summary") val summary: String? = null,
    @JsonProperty("full-summary") val fullSummary: String? = null
)
