package no.fenrivex.android.candidateprofile.marketfront.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the job ads count: how many job ads there are now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobAdsCount(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("resultSize") val resultSize: ResultSize?)

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ResultSize(@JsonProperty("count") val count: Int?)
}
