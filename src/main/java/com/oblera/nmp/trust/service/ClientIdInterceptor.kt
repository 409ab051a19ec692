/*
 * Appends an X-Client-Id header to every request before passing it on down the chain, keeping
 * existing headers; the value is the package name and version code joined by a hyphen.
 */
package com.oblera.nmp.trust.service

import no.fenrivex.android.appversion.AppVersion
import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader(CLIENT_ID_HEADER, "${AppVersion.getPackageName()}-${AppVersion.getVersionCode()}")
                .build(),
        )
    }

    companion object {
        const val CLIENT_ID_HEADER = "X-Client-Id"
    }
}
