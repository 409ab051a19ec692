/*
 * Builds bearer Authorization headers, merges header maps, parses JSON text into typed objects,
 * and fetches a HAL service root. getServiceRoot sends a GET, then passes the response body to the
 * callback form of deserialize, which routes the outcome to failure or success.
 */
package no.fenrivex.trust.core.repository.datasource

import com.fasterxml.jackson.annotation.JsonProperty
import java.net.URL
import java.util.UUID
import no.fenrivex.trust.service.http.HttpClient
import no.fenrivex.trust.service.http.hal.HalModel
import no.fenrivex.trust.service.http.hal.HalReference

import java.io.IOException

import com.fasterxml.jackson.core.type.TypeReference

import no.fenrivex.json.JsonUtils

object DataSourceUtils {

    fun makeAuthorizationHeader(userToken: String): HashMap<String, String> = hashMapOf(
        "Authorization" to makeBearerToken(userToken)
    )

    fun makeBearerToken(userToken: String) = "Bearer $userToken"

    /**
     * On a duplicate key the later map wins, so mergeHeaders(a, b) keeps b's value; calling with
     * no maps throws, because reduce needs at least one element.
     */
    fun mergeHeaders(vararg headers: Map<String, String>): Map<String, String> =
        headers.reduce { total, next ->
            total + next
        }

    /**
     * Reified T with an anonymous TypeReference keeps generic arguments such as List<String> at
     * runtime; null input and null parse results both reach failure as an IOException.
     */
    inline fun <reified T> deserialize(
        json: String?,
        failure: (exception: Exception) -> Unit,
        success: (result: T) -> Unit
    ) {

        try {
            val result = json?.let { JsonUtils.readValue<T>(it, object : TypeReference<T>() {}) }
            if (result == null) failure(IOException("Failed to deserialize, result is null"))
            else success(result)
        } catch (e: IOException) {
            // Only IOException is caught here; any other exception from the parser escapes to the
            // caller instead of reaching failure.
            failure(e)
        }
    }

    inline fun <reified T> deserialize(
        json: String?,
    ) : T? {

        // Returns null alike for null input, a null parse result or an IOException, so callers
        // cannot tell these cases apart.
        return try {
            json?.let { JsonUtils.readValue<T>(it, object : TypeReference<T>() {}) }
        } catch (e: IOException) {
            null
        }
    }

    /** A new id for tagging and cancelling one request. */
    fun generateRequestId(): String = UUID.randomUUID().toString()

    /**
     * Reads the service root at baseUrl and hands it to success; its links lead to the
     * service's resources.
     */
    fun getServiceRoot(
        httpClient: HttpClient,
        baseUrl: URL,
        headers: Map<String, String>,
        requestId: String,
        failure: (Exception) -> Unit,
        success: (HalModel) -> Unit,
    ) {
        // HTTP errors go straight to failure; the body is parsed as ServiceRoot, a HalModel
        // subtype, so it fits success.
        httpClient.get(baseUrl, null, headers, requestId, failure) { json ->
            deserialize<ServiceRoot>(json, failure, success)
        }
    }

    /** The entry resource of a HAL service. */
    class ServiceRoot(
        @JsonProperty("_links") override val links: Map<String, HalReference>? = null,
    ) : HalModel()
}
