package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the saveLastEducationLevel mutation. Data is nullable and needs checking first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LastEducationLevel(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("saveLastEducationLevel") val saveLastEducationLevel: Education?)
}
