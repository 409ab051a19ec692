/*
 * Attaches a bearer trust token from the TrustTokenProvider to each outgoing request. If fetching
 * the token throws, the error is logged and the request goes on without the header.
 * TrustApiAuthenticator also calls authorizeRequest, after it invalidates the token.
 */
package com.oblera.nmp.trust.service.auth

import com.oblera.nmp.android.log.NmpLog
import kotlin.jvm.Throws
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

public class TrustAuthInterceptor(
    private val trustTokenProvider: TrustTokenProvider,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val authorizedRequest = try {
            authorizeRequest(originalRequest, trustTokenProvider)
        } catch (e: Exception) {
            NmpLog.e("Failed to authorize request", e)
            return chain.proceed(originalRequest)
        }
        return chain.proceed(authorizedRequest)
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun authorizeRequest(request: Request, tokenProvider: TrustTokenProvider): Request {
            val token = tokenProvider.getTrustToken()
            // header() replaces any existing Authorization value, so re-signing a request that was
            // already authorized leaves only the new token.
            return request.newBuilder().header("Authorization", "Bearer $token").build()
        }
    }
}
