package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * The salary registered for one employment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Salary(
    @JsonProperty("amount") val amount: Amount? = null,
    @JsonProperty("experienceInYears") val experienceInYears: Int? = null
) : Serializable
