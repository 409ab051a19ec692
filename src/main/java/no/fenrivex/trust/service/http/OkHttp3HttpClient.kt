/*
 * Runs HttpClient calls asynchronously on OkHttp. Both get and post go through enqueue, which
 * applies the headers, tags the request with requestId and posts every outcome to the main looper.
 * cancelRequest finds calls by that tag.
 */
package no.fenrivex.trust.service.http

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * [HttpClient] on OkHttp. Results are delivered on the main thread; a cancelled call reports a
 * [CanceledException].
 */
class OkHttp3HttpClient(private val okHttpClient: OkHttpClient) : HttpClient {
    /**
     * Posts callbacks to the main looper, whatever thread OkHttp calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun get(
        url: URL,
        params: Map<String, String>?,
        headers: Map<String, String>,
        requestId: String,
        failure: (Exception) -> Unit,
        success: (String) -> Unit,
    ) {
        // HttpUrl encodes the query parameters, for example {"page"="2"} on …/feedback gives
        // …/feedback?page=2. toHttpUrl throws for a URL that is not http or https.
        val httpUrl = url.toString().toHttpUrl().newBuilder().apply {
            params?.forEach { (name, value) -> addQueryParameter(name, value) }
        }.build()
        enqueue(Request.Builder().url(httpUrl).get(), headers, requestId, failure, success)
    }

    override fun post(
        url: URL,
        body: String,
        contentType: String,
        headers: Map<String, String>,
        requestId: String,
        failure: (Exception) -> Unit,
        success: (String) -> Unit,
    ) {
        // toMediaType throws on a malformed content type, before anything is sent.
        enqueue(Request.Builder().url(url).post(body.toRequestBody(contentType.toMediaType())), headers, requestId, failure, success)
    }

    /**
     * Cancels every queued or running call with this tag. A finished call is in neither list, so
     * cancelling it does nothing.
     */
    override fun cancelRequest(requestId: String) {
        (okHttpClient.dispatcher.queuedCalls() + okHttpClient.dispatcher.runningCalls())
            .filter { it.request().tag() == requestId }
            .forEach { it.cancel() }
    }

    private fun enqueue(
        builder: Request.Builder,
        headers: Map<String, String>,
        requestId: String,
        failure: (Exception) -> Unit,
        success: (String) -> Unit,
    ) {
        // header() replaces any earlier value for the same name.
        headers.forEach { (name, value) -> builder.header(name, value) }
        okHttpClient.newCall(builder.tag(requestId).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Tells a cancellation apart from a network failure, so callers can check for
                // CanceledException.
                val error = if (call.isCanceled()) CanceledException(e.message) else e
                mainHandler.post { failure(error) }
            }

            override fun onResponse(call: Call, response: Response) {
                // `use` closes the response even when reading fails. A read error goes through
                // onFailure, so cancellation is still detected. A missing body becomes "".
                val body = try {
                    response.use { it.body?.string().orEmpty() }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                mainHandler.post {
                    // Only 2xx codes count as success. For example, a 404 reports
                    // IOException("HTTP 404") and drops the body.
                    if (response.isSuccessful) success(body) else failure(IOException("HTTP ${response.code}"))
                }
            }
        })
    }
}
