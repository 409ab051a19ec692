/*
 * Registers the broadcast service, built from the gw Retrofit, and a single BroadcastManager, so
 * every page shares one set of dismissed messages.
 */
package no.fenrivex.broadcast

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val broadcastModule: Module = module {
    single<BroadcastService> { get<Retrofit>(named("gw")).create(BroadcastService::class.java) }
    single { BroadcastManager(get(), get()) }
}
