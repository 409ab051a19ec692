package com.oblera.nmp.trust.service.auth

import androidx.annotation.WorkerThread
import com.oblera.nmp.trust.service.ReviewRunwayService
import no.fenrivex.authdata.LoginState
import java.io.IOException

public class TrustTokenProviderImpl internal constructor(
    private val reviewRunwayService: ReviewRunwayService,
    private val loginState: LoginState,
) : TrustTokenProvider {

    /**
     * Volatile so resets from the login observer or invalidateToken are seen by worker threads.
     */
    @Volatile
    private var currentToken: String? = null

    init {
        loginState.observe {
            // If the login state changes, we want to invalidate the current token and fetch a new one
            currentToken = null
        }
    }

    /**
     * Blocks on a network call when no token is cached.
     */
    @WorkerThread
    @Throws(IOException::class)
    override fun getTrustToken(): String {
        // Read once into a local so a concurrent reset cannot make this return null.
        val token = currentToken
        if (token == null) {
            // No token available, try to fetch a new one
            val response = reviewRunwayService.getUserTokenCall().execute()

            if (response.isSuccessful) {
                // A successful response with no body or no token counts as a failure.
                currentToken = response.body()?.userToken ?: throw TokenRequestFailedException()
                return currentToken ?: throw TokenRequestFailedException()
            } else {
                throw TokenRequestFailedException()
            }
        }
        return token
    }

    override fun invalidateToken() {
        currentToken = null
    }
}
