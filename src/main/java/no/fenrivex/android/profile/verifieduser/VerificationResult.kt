/*
 * Holds whether a user was verified, plus a payload that may be null.
 */
package no.fenrivex.android.profile.verifieduser

data class VerificationResult(
    val verified: Boolean,
    val payload: OpenContactVerifyUserPayload?,
)
