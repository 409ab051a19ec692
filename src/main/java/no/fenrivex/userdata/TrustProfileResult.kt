/*
 * Holds the trust profile service's answer about the logged-in user as Jackson-read data classes.
 * The result nests an identity and an optional reputation, and the reputation nests feedback with
 * a rating and a count. Missing fields read as null, except profile, which falls back to an empty
 * identity.
 */
package no.fenrivex.userdata

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The logged-in user's own profile from the trust profile service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustProfileResult(
    @JsonProperty("profile")
    val profile: TrustProfileIdentity = TrustProfileIdentity(),
    @JsonProperty("reputation")
    val reputation: TrustReputation? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustProfileIdentity(
    @JsonProperty("name")
    val fullName: String? = null,
    @JsonProperty("email")
    val email: String? = null,
    @JsonProperty("phone")
    val phone: String? = null,
    @JsonProperty("profilePicture")
    val profilePicture: String? = null,
    @JsonProperty("verified")
    val verified: Boolean? = null,
) {
    @get:JsonIgnore
    val name: String?
        get() = fullName

    /**
     * A missing verified flag (null) counts as not verified.
     */
    fun isVerifiedUser(): Boolean = verified == true
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustReputation(
    @JsonProperty("feedback")
    val feedback: TrustFeedback? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustFeedback(
    @JsonProperty("rating")
    val rating: Double? = null,
    @JsonProperty("receivedCount")
    val receivedCount: Int? = null,
)
