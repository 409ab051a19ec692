/*
 * Sends a reply: it fetches the service root, follows its "replies" link and posts the serialized
 * ReplyRequest there. Each step passes its result to the next through a callback, and any step can
 * end the chain through failure. The request id made first tags both the root lookup and the post,
 * and cancel uses it.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting.textinput

import java.net.URL
import no.fenrivex.json.JsonUtils
import no.fenrivex.trust.core.repository.datasource.DataSourceUtils
import no.fenrivex.trust.core.repository.datasource.DataSourceWrite
import no.fenrivex.trust.core.util.replaceHostname
import no.fenrivex.trust.service.http.OkHttp3HttpClient

class ReplyApiDataSourceWrite(
    private val baseUrl: URL,
    private val headers: Map<String, String>,
    private val httpClient: OkHttp3HttpClient
) : DataSourceWrite<String, ReplyRequest> {
    override fun put(
        key: String,
        value: ReplyRequest,
        failure: (Exception) -> Unit,
        success: () -> Unit
    ): String {
        val requestId = DataSourceUtils.generateRequestId()
        DataSourceUtils.getServiceRoot(httpClient, baseUrl, headers, requestId, failure) { serviceRoot ->
            val mergedHeaders = DataSourceUtils.mergeHeaders(DataSourceUtils.makeAuthorizationHeader(key), headers)
            serviceRoot.getLink("replies", failure) { sendReplyLink ->
                sendReplyLink.getUrl(null, failure) { url ->
                    val replacedHostUrl = URL(url).replaceHostname(baseUrl.host)
                    httpClient.post(
                        replacedHostUrl,
                        JsonUtils.toNonNullJson(value),
                        "application/hal+json;charset=UTF-8",
                        mergedHeaders,
                        requestId,
                        failure
                    ) {
                        success()
                    }
                }
            }
        }
        return requestId
    }

    override fun cancel(requestId: String?) {
        // Null ids are ignored.
        requestId?.let { httpClient.cancelRequest(it) }
    }
}
