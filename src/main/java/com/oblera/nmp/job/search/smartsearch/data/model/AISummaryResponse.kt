package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the AI summary call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AISummaryResponse(@field:JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@field:JsonProperty("summary") val summary: AISummaryData?)
}
