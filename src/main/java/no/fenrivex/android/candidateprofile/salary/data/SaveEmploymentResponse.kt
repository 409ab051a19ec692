/*
 * Reads the employments list that the save mutations return, whichever field name the answer uses.
 */
package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.candidateprofile.data.Profile

/**
 * Envelope for the "data" key of the addEmployment or updateEmployment mutation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SaveEmploymentResponse(@JsonProperty("data") val data: Data?) {
    /**
     * updateEmployment is an alias, so answers from add, update and the aliased
     * saveEmploymentSalary all fill saved.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @JsonProperty("addEmployment") @JsonAlias("updateEmployment") val saved: Profile?
    )
}
