package no.fenrivex.android.networking

import android.util.Base64

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import no.fenrivex.android.AppEnvironment

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Signs requests to the app backend with the environment's HMAC key, so the backend can tell
 * them from requests of other clients. The signature covers the method, the path with query and
 * the time sent in [TIMESTAMP_HEADER].
 */
class HmacSigningInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!request.isAppBackend) {
            return chain.proceed(request)
        }
        val timestamp = System.currentTimeMillis().toString()
        return chain.proceed(
            request.newBuilder()
                .header(TIMESTAMP_HEADER, timestamp)
                .header(SIGNATURE_HEADER, sign(request, timestamp))
                .build(),
        )
    }

    private fun sign(request: Request, timestamp: String): String {
        val url = request.url
        val message = listOf(request.method, url.encodedPath + (url.encodedQuery?.let { "?$it" } ?: ""), timestamp)
            .joinToString(";")
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(AppEnvironment.hmacKey.toByteArray(), ALGORITHM))
        return Base64.encodeToString(mac.doFinal(message.toByteArray()), Base64.NO_WRAP)
    }

    companion object {
        const val SIGNATURE_HEADER = "x-nmp-hmac"
        const val TIMESTAMP_HEADER = "x-nmp-hmac-timestamp"
        private const val ALGORITHM = "HmacSHA256"
    }
}
