package no.fenrivex.android.auth

import android.content.Intent

/**
 * Remembers that the user has just verified their account, so My page can show the user as
 * verified before the profile service reports it.
 */
class VerificationManager(private val verificationStore: VerificationStore) {

    /**
     * A my-page link with verified=true is the return from the verification flow.
     */
    fun handleVerification(intent: Intent) {
        if (intent.data?.getQueryParameter("verified") == "true") {
            verificationStore.saveTimeOfVerification(System.currentTimeMillis())
        }
    }

    fun userIsTemporarilyVerified(): Boolean {
        val time = verificationStore.getTimeOfVerification()
        return time > 0 && System.currentTimeMillis() - time < TEMPORARY_VERIFICATION_MILLIS
    }

    fun clearVerification() {
        verificationStore.clear()
    }

    private companion object {
        const val TEMPORARY_VERIFICATION_MILLIS = 24 * 60 * 60 * 1000L
    }
}
