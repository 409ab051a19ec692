package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Status of the profile; id 2 marks an active profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProfileStatus(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("name") val name: String? = null
)
