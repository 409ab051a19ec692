/*
 * Retries requests that the server rejected for authentication: it drops the cached trust token
 * and re-signs the original request with a fresh one. OkHttp calls authenticate after such a
 * response, and returning null stops retrying.
 */
package com.oblera.nmp.trust.service.auth

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.authdata.LoginState
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

public class TrustApiAuthenticator(
    private val loginState: LoginState,
    private val trustTokenProvider: TrustTokenProvider,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // The count includes this response, so retries stop at the third rejection in a row, and
        // logged-out users get no retry at all.
        return if (responseCount(response) < 3 && loginState.isLoggedIn()) {
            // Invalidating first makes getTrustToken fetch a new token instead of resending the
            // rejected one.
            trustTokenProvider.invalidateToken()
            try {
                TrustAuthInterceptor.authorizeRequest(response.request, trustTokenProvider)
            } catch (e: Exception) {
                NmpLog.e("Failed to authorize request", e)
                null
            }
        } else {
            null
        }
    }

    // Counts this response and all its prior responses
    fun responseCount(response: Response): Int {
        var result = 1
        var prior = response.priorResponse
        while (prior != null) {
            result++
            prior = prior.priorResponse
        }
        return result
    }
}
