/*
 * Builds the Retrofit client for the event validation endpoint. The validation service, the Gson
 * instance and the logging interceptor each sit behind a SingletonService provider. The service's
 * create reads gson and httpInterceptor through their own providers, so building the service is
 * what requests those two. Only the validation service leaves the class, and only within the
 * module.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.network.di.factory.HttpInterceptorFactory
import com.oblera.pulse.android.unicorn.network.di.factory.OkHttpClientFactory
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitDiModule {

    private val pulseEventValidationRetrofitServiceProvider: SingletonProvider<PulseEventValidationRetrofitService> =
        object : SingletonService<PulseEventValidationRetrofitService>() {
            // Retrofit consults converter factories in the order they are added, so Gson is asked
            // before the scalars converter for each body type.
            override fun create() =
                Retrofit
                    .Builder()
                    .baseUrl(PULSE_VALIDATOR_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(OkHttpClientFactory.create(httpInterceptor))
                    .build()
                    .create(PulseEventValidationRetrofitService::class.java)
        }

    internal val pulseEventValidationRetrofitService: PulseEventValidationRetrofitService
        get() =
            pulseEventValidationRetrofitServiceProvider.get()

    private val gsonProvider: SingletonProvider<Gson> =
        object : SingletonService<Gson>() {
            override fun create() =
                GsonBuilder().create()
        }

    private val gson: Gson
        get() =
            gsonProvider.get()

    private val httpInterceptorProvider: SingletonProvider<HttpLoggingInterceptor> =
        object : SingletonService<HttpLoggingInterceptor>() {
            override fun create() =
                HttpInterceptorFactory.createLoggingInterceptor()
        }

    private val httpInterceptor: HttpLoggingInterceptor
        get() =
            httpInterceptorProvider.get()

    companion object {
        // Retrofit requires a base URL that ends in a slash; relative paths in the service
        // interface are resolved against it.
        private const val PULSE_VALIDATOR_URL = "https://event-check.example/"
    }
}
