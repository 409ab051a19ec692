/*
 * Registers single Koin instances of BuyersTipsService and Nam2Service, both created from the
 * Retrofit named "gw".
 */
package no.fenrivex.sharedbap

import no.fenrivex.nam2data.Nam2Service
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val sharedBapModule = module {
    single<BuyersTipsService> { get<Retrofit>(named("gw")).create(BuyersTipsService::class.java) }
    single<Nam2Service> { get<Retrofit>(named("gw")).create(Nam2Service::class.java) }
}
