/*
 * As an OkHttp interceptor, sets one fixed User-Agent, given at construction, on every request
 * that passes through, then lets the chain go on.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the device's user agent with each request of the tracker.
 */
public class DefaultHeadersInterceptor implements Interceptor {

    @NonNull
    private final String userAgent;

    public DefaultHeadersInterceptor(@NonNull String userAgent) {
        this.userAgent = userAgent;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // header() replaces any User-Agent the request already carries rather than adding a second
        // one.
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
