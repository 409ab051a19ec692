/*
 * Koin bindings for this flavor: one shared tracker configuration and event collector, plus a new
 * recommerce ad input config per request.
 */
package com.oblera.nmp

import no.fenrivex.android.adinput.FinnRecommerceAdInputConfig
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.FinnEventCollector
import no.fenrivex.android.track.PulseTrackerConfiguration
import no.fenrivex.recommerce.adinput.RecommerceAdInputConfig
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val flavorSpecificModule = module {

    single {
        // The providers are lambdas, so AppVersion is read each time they are called.
        PulseTrackerConfiguration(
            deployTagProvider = { "no.fenrivex.android-" + AppVersion.getVersionName() },
            providerProductProvider = { AppVersion.getPackageName() },
            platformNameProvider = { "Aurora" },
            loginSystemProvider = { "spid.no" }
        )
    }

    // Registers the singleton FinnEventCollector under the EventCollector type.
    singleOf(::FinnEventCollector) bind EventCollector::class

    factory<RecommerceAdInputConfig> { FinnRecommerceAdInputConfig() }

}
