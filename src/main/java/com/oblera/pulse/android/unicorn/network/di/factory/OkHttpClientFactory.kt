/*
 * Builds an OkHttp client with default settings plus one application interceptor, such as the
 * logging one.
 */
package com.oblera.pulse.android.unicorn.network.di.factory

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpClientFactory {
    fun create(interceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()
}
