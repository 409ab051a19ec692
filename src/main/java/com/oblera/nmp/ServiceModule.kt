/*
 * Registers a Koin module whose singletons are Retrofit service implementations, each created from
 * the Retrofit instance registered under the name "gw".
 */
package com.oblera.nmp

import com.oblera.nmp.mobility.itempage.motor.EDialogAvailabilityService
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.realestate.blink.BlinkService
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * With createdAtStart = false, each service is built lazily on first injection rather than when
 * Koin starts.
 */
val servicesModule = module(createdAtStart = false) {

    single { get<Retrofit>(named("gw")).create(NeighborhoodService::class.java) }
    single { get<Retrofit>(named("gw")).create(LoanCalculatorService::class.java) }
    single { get<Retrofit>(named("gw")).create(ComponentService::class.java) }
    single { get<Retrofit>(named("gw")).create(BlinkService::class.java) }
    single {
        get<Retrofit>(named("gw")).create(EDialogAvailabilityService::class.java)
    }
}
