/*
 * Registers the consent API client built from the Retrofit instance qualified "gw", plus the
 * repository and Consents singletons that use it.
 */
package no.fenrivex.android.consent

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val consentModule = module {
    single<ConsentService> { get<Retrofit>(named("gw")).create(ConsentService::class.java) }
    single { ConsentRepository(get(), get()) }
    single { Consents(get(), androidContext()) }
}
