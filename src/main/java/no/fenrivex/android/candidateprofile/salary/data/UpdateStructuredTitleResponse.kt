/*
 * Maps the answer of the structured title update to the employment it returns.
 */
package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.candidateprofile.data.LastEmployment

/**
 * Envelope for the "data" key of the updateEmploymentStructuredTitle mutation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UpdateStructuredTitleResponse(@JsonProperty("data") val data: Data?) {
    /**
     * The mutation selects only id, title and structuredTitle, so other employment fields are not
     * filled.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("updateEmploymentStructuredTitle") val updateEmploymentStructuredTitle: LastEmployment?)
}
