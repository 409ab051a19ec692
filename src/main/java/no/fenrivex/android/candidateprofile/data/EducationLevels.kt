package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class EducationLevels(
    @JsonProperty("id") val id: Long,
    @JsonProperty("name") val name: String
)
