/*
 * One education level option: a numeric id and its name.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class EducationLevels(
    @JsonProperty("id") val id: Long = 0L,
    @JsonProperty("name") val name: String = ""
)
