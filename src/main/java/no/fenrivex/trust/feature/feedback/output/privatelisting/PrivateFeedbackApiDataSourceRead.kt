/*
 * Reads a list of Trade objects in callback style: it fetches the service root, follows its
 * "private-user-trades" link, rewrites that link's host to the base URL's host, then GETs and
 * parses the JSON. Every step reports errors to the same failure callback. The one request id that
 * get returns is passed to every HTTP call in the chain, so cancel can stop whichever call is in
 * flight.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import com.fasterxml.jackson.core.type.TypeReference
import java.io.IOException
import java.net.URL
import no.fenrivex.json.JsonUtils
import no.fenrivex.trust.core.repository.datasource.DataSourceUtils
import no.fenrivex.trust.core.util.replaceHostname
import no.fenrivex.trust.service.DataSourceRead
import no.fenrivex.trust.service.http.HttpClient

class PrivateFeedbackApiDataSourceRead(
    private val baseUrl: URL,
    private val headers: Map<String, String>,
    private val httpClient: HttpClient
) : DataSourceRead<String, List<Trade>> {

    /**
     * Returns the request id at once; the trades arrive later through success or failure, and the
     * key is used only to build the authorization header.
     */
    override fun get(key: String, failure: (Exception) -> Unit, success: (List<Trade>) -> Unit): String {
        val requestId: String = DataSourceUtils.generateRequestId()
        val authorizationHeaders: Map<String, String> = DataSourceUtils.makeAuthorizationHeader(key)
        val requestHeaders: Map<String, String> = DataSourceUtils.mergeHeaders(headers, authorizationHeaders)

        DataSourceUtils.getServiceRoot(
            httpClient,
            baseUrl,
            requestHeaders,
            requestId,
            failure
        ) { root ->
            root.getLink(
                "private-user-trades",
                failure
            ) { privateFeedbackLink ->
                privateFeedbackLink.getUrl(null, failure) { privateFeedbackUrlString ->
                    val privateFeedbackUrl: URL = URL(privateFeedbackUrlString)
                    // Sends the trades call to baseUrl's host rather than to whatever host the
                    // link names.
                    val modifiedPrivateFeedbackUrl: URL = privateFeedbackUrl.replaceHostname(baseUrl.host)
                    httpClient.get(modifiedPrivateFeedbackUrl, null, requestHeaders, requestId, failure) { shouldBeTradesJson ->
                        try {
                            val trades: List<Trade>? = JsonUtils.readValue(shouldBeTradesJson, object : TypeReference<List<Trade>>() {})

                            // A null parse result becomes an IOException, so callers get errors
                            // through the one failure path, the same as for a thrown parse error.
                            if (trades == null) {
                                failure(IOException("Failed to deserialize, result is null"))
                            } else {
                                success(trades)
                            }
                        } catch (e: IOException) {
                            failure(e)
                        }
                    }
                }
            }
        }
        return requestId
    }

    override fun cancel(requestId: String?) {
        if (requestId != null) {
            httpClient.cancelRequest(requestId)
        }
    }

}
