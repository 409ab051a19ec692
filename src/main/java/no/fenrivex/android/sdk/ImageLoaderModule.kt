/*
 * Koin bindings: the CDN config service from the "gw" Retrofit, one shared ImageCDNUtil, and a new
 * FinnImageLoader per injection.
 */
package no.fenrivex.android.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

val imageLoaderModule = module {
    single<ImageCDNConfigService> { get<Retrofit>(named("gw")).create(ImageCDNConfigService::class.java) }
    single { ImageCDNUtil(get()) }
    factory { FinnImageLoader(androidContext()) }
}
