package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How complete the profile is and which fields are missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProfileCompleteness(
    @JsonProperty("percentage") val percentage: Int? = null,
    @JsonProperty("missingFields") val missingFields: List<ProfileField>? = null
)
