/*
 * Wires the Amplitude feature into Koin: its service and repository are built from the Retrofit
 * instance qualified "gw", and the use case gets its dependencies injected.
 */
package com.oblera.nmp.foundation.amplitude

import com.oblera.nmp.android.log.NmpLogWrapper
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val amplitudeModule = module {
    single<AmplitudeService> { (get(named("gw")) as Retrofit).create(AmplitudeService::class.java) }
    single<AmplitudeRepository> { (get(named("gw")) as Retrofit).create(AmplitudeRepository::class.java) }
    // A factory definition builds a new AmplitudeUseCase on each injection, resolving its
    // constructor parameters from this graph.
    factoryOf(::AmplitudeUseCase)
    single<AmplitudeRepository> {
        AmplitudeRepositoryImpl(
            get<AmplitudeService>(),
            get<NmpLogWrapper>()
        )
    }
}
