package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.android.candidateprofile.salary.data.Salary

/**
 * One employment of the profile, as the "employments" list returns it. Dates are ISO strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LastEmployment(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("company") val company: String? = null,
    @JsonProperty("type") val type: EmploymentType? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("from") val from: String? = null,
    @JsonProperty("to") val to: String? = null,
    @JsonProperty("isCurrent") val isCurrent: Boolean? = null,
    @JsonProperty("skills") val skills: List<ChipItem>? = null,
    @JsonProperty("sector") val sector: EmploymentSector? = null,
    @JsonProperty("structuredTitle") val structuredTitle: String? = null,
    @JsonProperty("salary") val salary: Salary? = null
) : Serializable
