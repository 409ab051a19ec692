package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the addEmployment mutation. Data is nullable and needs checking first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AddEmployment(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("addEmployment") val addEmployment: Profile?)
}
