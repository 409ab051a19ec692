/*
 * Pairs a redirect identifier, which defaults to UNKNOWN, with a nullable url and its Parameters.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Redirect(
    @JsonProperty("identifier")
    val identifier: RedirectIdentifier = RedirectIdentifier.UNKNOWN,
    @JsonProperty("url")
    val url: String?,
    @JsonProperty("parameters")
    val parameters: Parameters,
)
