/*
 * Defines what a host must supply: interceptors, base URL, tracking client id and tracking
 * callback.
 */
package no.fenrivex.trustcomponent.component

import com.google.gson.JsonObject
import okhttp3.Interceptor

abstract class TrustConfig {

    abstract val interceptors: List<Interceptor>
    abstract fun trackingClientId(): String
    abstract fun baseUrl(): String
    abstract fun onTrack(properties: JsonObject)
}
