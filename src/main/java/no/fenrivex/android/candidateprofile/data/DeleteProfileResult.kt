package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the deleteProfile mutation. Data is nullable and needs checking first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeleteProfileResult(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("deleteProfile") val deleteProfile: Profile?)
}
