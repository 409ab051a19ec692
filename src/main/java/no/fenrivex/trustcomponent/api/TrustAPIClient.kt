/*
 * Builds a Retrofit client from the global TrustComponent configuration and creates the
 * TrustService API from it. getClient assembles an OkHttpClient with the configured interceptors,
 * then a Retrofit instance using Jackson conversion and an Either call adapter, and stores the
 * latest instance. TrustComponent.config must be assigned before either call.
 */
package no.fenrivex.trustcomponent.api

import com.skydoves.retrofit.adapters.arrow.EitherCallAdapterFactory
import no.fenrivex.json.JsonUtils
import no.fenrivex.trustcomponent.component.TrustComponent
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import okhttp3.OkHttpClient

internal object TrustAPIClient {

    private var trustService: TrustService? = null
    private var retrofit: Retrofit? = null

    fun getClient(): Retrofit {
        val client = OkHttpClient.Builder().apply {
            TrustComponent.config.interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }.build()

        return Retrofit.Builder()
            .baseUrl(TrustComponent.config.baseUrl())
            .addConverterFactory(
                JacksonConverterFactory.create(JsonUtils.objectMapperWithBaseConfig)
            )
            .addCallAdapterFactory(EitherCallAdapterFactory.create())
            .client(client)
            .build().apply {
                retrofit = this
            }
    }

    /**
     * Each call builds a new client through getClient; the created service is also kept in
     * trustService.
     */
    fun getApi(): TrustService = getClient().create(TrustService::class.java).apply {
        trustService = this
    }

}
