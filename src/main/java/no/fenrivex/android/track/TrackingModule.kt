/*
 * Koin bindings for tracking. Each is a single, so every injector shares one instance.
 */
package no.fenrivex.android.track

import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.pulse.PulseEnvironmentId
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.XandrPpidsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val trackingModule = module {
    single { PulseClientIdsTransform(get(), get(), get()) }
    // Also bound as XandrPpidsProvider, so asking for that interface gives this same instance.
    single { PulseTrackerProvider(get(), get(), androidContext(), get()) } bind XandrPpidsProvider::class
    single { PulseLoginTracker(get(), get(), get()) }
    single { PulseTrackerHelper(get(), get()) }
    single { BrazeEventTracker(get()) }
    single { PulseEnvironmentId(get(), get()) }
    single { RefinerHelper(androidContext(), get(), get()) }
    // Built from the "web-nocache" Retrofit. The service's relative "ec/..." paths resolve against
    // that instance's base url.
    single { get<Retrofit>(named("web-nocache")).create(EventCollectorService::class.java) }
}
