/*
 * Carries an optional title, link and guide link read from JSON constructor parameters, with
 * "guide-url" mapped to guideUrl.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

data class Premium(
    @param:JsonProperty("title") val title: String?,
    @param:JsonProperty("url") val url: String?,
    @param:JsonProperty("guide-url") val guideUrl: String?,
)
