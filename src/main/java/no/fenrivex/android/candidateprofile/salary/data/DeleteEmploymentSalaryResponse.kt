package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the deleteEmploymentSalary mutation; only the employment id comes
 * back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeleteEmploymentSalaryResponse(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("deleteEmploymentSalary") val deleteEmploymentSalary: Deleted?)

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Deleted(@JsonProperty("id") val id: Long?)
}
