package no.fenrivex.trust.service.http

import java.net.URL

/**
 * Asynchronous HTTP calls tagged with a request id, so a call can be cancelled by its id.
 * Callbacks get the response body, or the failure.
 */
interface HttpClient {
    fun get(
        url: URL,
        params: Map<String, String>?,
        headers: Map<String, String>,
        requestId: String,
        failure: (Exception) -> Unit,
        success: (String) -> Unit,
    )

    fun post(
        url: URL,
        body: String,
        contentType: String,
        headers: Map<String, String>,
        requestId: String,
        failure: (Exception) -> Unit,
        success: (String) -> Unit,
    )

    fun cancelRequest(requestId: String)
}
