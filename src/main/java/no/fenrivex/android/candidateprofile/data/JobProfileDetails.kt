package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the profile query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobProfileDetails(@JsonProperty("data") val data: ProfileData?)
