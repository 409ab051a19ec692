package com.oblera.nmp.realestate_client

import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Where the gateway is; read on every request, so a changed environment applies at once.
 */
interface RealEstateEnvironment {
    fun getGwServer(): String
}

/**
 * Lenient JSON for the real-estate services: unknown fields are skipped, and values that do not
 * fit a field with a default get the default.
 */
fun createJson(): Json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    explicitNulls = false
    isLenient = true
}

/**
 * What the client is built from on Android: the app's HTTP client, the JSON setup and the user agent
 * sent with every request.
 */
class RealEstateClientAndroidFactory(
    val okHttpClient: OkHttpClient,
    val json: Json,
    val userAgent: String,
)

/**
 * Reads the real-estate services through the gateway. [get] asks [service] (the gateway's service
 * header) for [path] and decodes the answer; any failure, including a non-2xx answer, is a Left.
 */
class RealEstateClient(private val factory: RealEstateClientAndroidFactory) {

    suspend fun <T> get(
        environment: RealEstateEnvironment,
        service: String,
        path: String,
        deserializer: DeserializationStrategy<T>,
    ): Either<Throwable, T> = withContext(Dispatchers.IO) {
        Either.catch {
            val request = Request.Builder()
                .url(environment.getGwServer().trimEnd('/') + "/" + path.trimStart('/'))
                .header("FINN-GW-SERVICE", service)
                .header("User-Agent", factory.userAgent)
                .get()
                .build()
            factory.okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw RealEstateHttpException(response.code, path)
                }
                factory.json.decodeFromString(deserializer, response.body?.string().orEmpty())
            }
        }
    }
}

class RealEstateHttpException(val code: Int, path: String) : RuntimeException("HTTP $code for $path")
