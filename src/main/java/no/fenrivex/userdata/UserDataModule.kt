/*
 * Koin module that builds both user data services from the Retrofit instance qualified "gw".
 */
package no.fenrivex.userdata

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val userDataModule = module {
    single { get<Retrofit>(named("gw")).create(TrustProfileService::class.java) }
    single { get<Retrofit>(named("gw")).create(UserService::class.java) }
}
