/*
 * Builds an OkHttp logging interceptor that logs request and response lines, without headers or
 * bodies.
 */
package com.oblera.pulse.android.unicorn.network.di.factory

import okhttp3.logging.HttpLoggingInterceptor

object HttpInterceptorFactory {
    fun createLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
}
