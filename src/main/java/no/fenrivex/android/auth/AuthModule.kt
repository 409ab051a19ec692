/*
 * Registers the auth layer with Koin: nearly every binding is a singleton resolved from the graph,
 * while one-time account codes come from a factory, so each injection gets a new instance.
 */
package no.fenrivex.android.auth

import android.app.Application
import android.content.Context
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.LoginStateImpl
import no.fenrivex.authdata.SpidInfo
import okhttp3.Interceptor
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.module.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val authModule = module {
    single {
        Auth(get(), get())
    }
    singleOf(::NetworkState)
    singleOf(::SpidInfo)
    // Anyone requesting the LoginState interface receives this same LoginStateImpl singleton.
    singleOf(::LoginStateImpl) { bind<LoginState>() }
    singleOf(::VerificationManager)
    single {
        VerificationStore(get<Application>().getSharedPreferences("Verification", Context.MODE_PRIVATE))
    }
    single {
        // Resolution fails unless a Retrofit is registered under the "gw" qualifier.
        get<Retrofit>(named("gw")).create(LoginServerService::class.java)
    }
    single<Interceptor>(named("logout")) { FinnLogOutInterceptor(get()) }
    factory { OneTimeAccountCode { AccountHelper.createOneTimeAccountCode() } }
}
