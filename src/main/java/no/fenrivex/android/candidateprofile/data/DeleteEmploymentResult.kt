package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the deleteEmployment mutation. Data is nullable and needs checking first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeleteEmploymentResult(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("deleteEmployment") val deleteEmployment: Profile?)
}
