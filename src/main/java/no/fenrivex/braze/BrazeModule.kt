/*
 * Wires Braze into Koin. The SDK instance, its config factory and the content card controller are
 * singletons.
 */
package no.fenrivex.braze

import com.braze.Braze
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val brazeModule = module {
    single { Braze.getInstance(androidContext()) }
    single<BrazeConfigFactory> { BrazeConfigFactoryImpl() }
    single { BrazeContentCardController(get(), androidApplication()) }
    // A new lifecycle controller is built on each request.
    factory { BrazeLifecycleController(get(), get(), get(), get()) }
}
