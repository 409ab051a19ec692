package no.fenrivex.android.candidateprofile

import org.koin.core.module.Module
import org.koin.core.qualifier.named

import retrofit2.Retrofit

/**
 * Registers the Retrofit service T, built on the gateway Retrofit (qualifier "gw"), as a single.
 */
inline fun <reified T : Any> Module.gwRetrofitService() {
    single { get<Retrofit>(named("gw")).create(T::class.java) }
}
