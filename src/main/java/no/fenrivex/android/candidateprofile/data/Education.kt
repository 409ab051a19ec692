package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One education of the profile, as the "educations" list returns it. Dates are ISO strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Education(
    @JsonProperty("degree") val degree: String? = null,
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("level") val level: EducationLevels? = null,
    @JsonProperty("school") val school: String? = null,
    @JsonProperty("from") val from: String? = null,
    @JsonProperty("to") val to: String? = null,
    @JsonProperty("isCurrent") val isCurrent: Boolean? = null
)
