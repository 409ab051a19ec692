package no.fenrivex.android.profile.no.finn.android.profile.verifieduser

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A verification that another screen asked for, by its id.
 */
data class VerificationPayload(
    @JsonProperty("verificationId") val verificationId: String,
) : Serializable
