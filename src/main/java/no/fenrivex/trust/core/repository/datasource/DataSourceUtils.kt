package no.fenrivex.trust.core.repository.datasource

import java.io.IOException

import com.fasterxml.jackson.core.type.TypeReference

import no.fenrivex.json.JsonUtils

object DataSourceUtils {

    fun makeAuthorizationHeader(userToken: String): HashMap<String, String> = hashMapOf(
        "Authorization" to makeBearerToken(userToken)
    )

    fun makeBearerToken(userToken: String) = "Bearer $userToken"

    /**
     * reduce throws on an empty argument list, so at least one map is required. On duplicate keys
     * the later map wins: merging {"A" to "1"} with {"A" to "2"} gives {"A" to "2"}.
     */
    fun mergeHeaders(vararg headers: Map<String, String>): Map<String, String> =
        headers.reduce { total, next ->
            total + next
        }

    inline fun <reified T> deserialize(
        json: String?,
        failure: (exception: Exception) -> Unit,
        success: (result: T) -> Unit
    ) {

        try {
            // The reified T lets the anonymous TypeReference keep full generic types such as
            // List<UserProfile>. A null json and a null parse result both go to failure.
            val result = json?.let { JsonUtils.readValue<T>(it, object : TypeReference<T>() {}) }
            if (result == null) failure(IOException("Failed to deserialize, result is null"))
            else success(result)
        } catch (e: IOException) {
            failure(e)
        }
    }

    inline fun <reified T> deserialize(
        json: String?,
    ) : T? {

        return try {
            // Returns null for null json, a null result, or an IOException.
            json?.let { JsonUtils.readValue<T>(it, object : TypeReference<T>() {}) }
        } catch (e: IOException) {
            null
        }
    }
}
