package no.fenrivex.reportad

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The web form to report an ad with.
 */
data class ReportAdState(
    @JsonProperty("url") val url: String,
)
