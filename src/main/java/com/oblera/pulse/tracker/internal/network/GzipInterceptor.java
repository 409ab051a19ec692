/*
 * As an OkHttp interceptor, wraps each request body in a stream that gzips it while it is written,
 * marks the request with Content-Encoding: gzip and passes it on down the chain.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip. Requests without a body, or already encoded, are sent as
 * they are.
 */
public class GzipInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        RequestBody body = original.body();
        // Skipping requests that already name an encoding keeps a body from being compressed
        // twice.
        if (body == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzip(body))
                .build();
        return chain.proceed(compressed);
    }

    @NonNull
    private RequestBody gzip(@NonNull final RequestBody body) {
        return new RequestBody() {
            @Nullable
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 means the length is unknown, because the compressed size is only known after
                // writing; OkHttp then sends the body without a fixed Content-Length.
                return -1;
            }

            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the deflater and writes the gzip trailer; without it the
                // receiver would get a truncated stream.
                gzipSink.close();
            }
        };
    }
}
