package com.oblera.nmp.trust.service.auth

import androidx.annotation.WorkerThread
import java.io.IOException

/**
 * The trust token of the logged-in user, fetched when none is held.
 */
interface TrustTokenProvider {
    @WorkerThread
    @Throws(IOException::class)
    fun getTrustToken(): String

    /** Drops the held token, so the next call fetches a new one. */
    fun invalidateToken()
}

/**
 * The trust token could not be fetched.
 */
class TokenRequestFailedException : IOException("Trust token request failed")
