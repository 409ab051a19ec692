/*
 * Assembles the network layer from three sub-modules, each wrapped in a SingletonService whose
 * create builds it; only converters and services are exposed, while the Retrofit module stays
 * private. The service module is built from the Retrofit module's validation service and the
 * converter module's validation-response converter. Reading services therefore reaches through
 * both of the other providers as well.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService

class NetworkDiModule {

    private val converterDiModuleProvider: SingletonProvider<ConverterDiModule> =
        object : SingletonService<ConverterDiModule>() {
            override fun create() =
                ConverterDiModule()
        }

    val converters: ConverterDiModule
        get() = converterDiModuleProvider.get()

    private val retrofitDiModuleProvider: SingletonProvider<RetrofitDiModule> =
        object : SingletonService<RetrofitDiModule>() {
            override fun create() =
                RetrofitDiModule()
        }

    private val serviceDiModuleProvider: SingletonProvider<ServiceDiModule> =
        object : SingletonService<ServiceDiModule>() {
            override fun create() =
                ServiceDiModule(
                    retrofitDiModuleProvider.get().pulseEventValidationRetrofitService,
                    converterDiModuleProvider.get().pulseValidationResponseConverter
                )
        }

    val services: ServiceDiModule
        get() = serviceDiModuleProvider.get()
}
