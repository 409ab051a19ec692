/*
 * Wraps a nullable Profile under the JSON key "profile" for Jackson.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ProfileData(@JsonProperty("profile") val profile: Profile?)
