package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One preferred employment type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PreferredRoleType(
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("type") val type: EmploymentType? = null
)
