/*
 * Counts outgoing HTTP requests and, for JSON bodies whose top level is an array, counts the
 * array's elements. It registers one event per element with a PulseEventTracker and then forwards
 * the original request. intercept drives this flow. The private helpers check the content type,
 * undo gzip encoding and parse the body, and any failure counts as zero elements.
 */
package no.fenrivex.android.track

import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.json.JSONArray

/**
 * Interceptor for tracking the number of requests and reporting threshold breaches.
 */
class PulseRequestCounterInterceptor : Interceptor {

    /**
     * Atomic counters, so that calls to intercept on several threads do not lose increments.
     */
    private val requestCount = AtomicInteger(0)
    private val totalArrayElements = AtomicInteger(0)
    private val pulseEventTracker = PulseEventTracker("PULSE_LIB_EVENT_THRESHOLD")

    companion object {
        const val USE_DEBUG_PRINTOUT = false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // When tracking is turned off, nothing is counted and the request goes straight through.
        if(PulseEventTracker.isPulseEventCountTrackingDisabled()){
            return chain.proceed(request)
        }

        // Increment total request count
        requestCount.incrementAndGet()

        // Extract the JSON array size and add it to the total count of JSON elements
        val arraySize = extractJsonArraySize(request)
        totalArrayElements.addAndGet(arraySize)

        // Registers once per element, so a body of [{},{},{}] registers three events, and a size
        // of 0 skips the loop.
        for (i in 0 until arraySize) {
            pulseEventTracker.registerEventAndCheckThreshold()
        }

        return chain.proceed(request)
    }

    private fun extractJsonArraySize(request: Request): Int {
        val requestBody = request.body ?: return 0

        if (!isJsonRequest(requestBody)) return 0

        // Any failure while writing, decompressing or parsing the body is treated as zero
        // elements, so the request itself is never failed.
        return try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)

            // When the Content-Encoding header mentions gzip, the buffer holds compressed bytes,
            // so they must be decompressed before decoding text.
            val json = if (isGzipped(request)) {
                ungzip(buffer)
            } else {
                buffer.readUtf8()
            }

            // Only a top-level array parses here; a JSON object throws, falls into the catch and
            // yields 0.
            JSONArray(json).length()
        } catch (e: Exception) {
            0
        }
    }

    private fun isJsonRequest(requestBody: RequestBody): Boolean {
        // Matches by substring, so "application/json; charset=utf-8" also counts, and a body with
        // no content type gives false.
        return requestBody.contentType()?.toString()?.contains("application/json", ignoreCase = true) ?: false
    }

    private fun isGzipped(request: Request): Boolean {
        return request.headers["Content-Encoding"]?.contains("gzip", ignoreCase = true) ?: false
    }

    private fun ungzip(buffer: Buffer): String {
        return GzipSource(buffer).buffer().use { it.readUtf8() }
    }

}
