/*
 * Koin module giving ObjectUserProfileService as a singleton built from the "gw" Retrofit.
 */
package no.fenrivex.users

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val userModule = module {
    single { get<Retrofit>(named("gw")).create(ObjectUserProfileService::class.java) }
}
