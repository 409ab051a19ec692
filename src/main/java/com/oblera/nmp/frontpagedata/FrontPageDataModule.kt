/*
 * Koin module for the market grid data layer: a shared Retrofit service, converters created fresh
 * on each injection, and one repository bound to the domain interface.
 */
package com.oblera.nmp.frontpagedata

import com.oblera.nmp.frontpagedata.marketgrid.MarketGridConverter
import com.oblera.nmp.frontpagedata.marketgrid.MarketGridIconConverter
import com.oblera.nmp.frontpagedata.marketgrid.MarketGridRepositoryImpl
import com.oblera.nmp.frontpagedata.marketgrid.MarketGridSearchTargetConverter
import com.oblera.nmp.frontpagedata.marketgrid.MarketGridService
import com.oblera.nmp.frontpagedata.marketgrid.MarketGridTrackingConverter
import com.oblera.nmp.frontpagedomain.datainterfaces.MarketGridRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val frontPageDataModule = module {
    // Needs a Retrofit registered under the "gw" qualifier, or resolution fails; single keeps one
    // service proxy.
    single { get<Retrofit>(named("gw")).create(MarketGridService::class.java) }
    factory { MarketGridConverter(get(), get(), get()) }
    factory { MarketGridIconConverter(get()) }
    factory { MarketGridSearchTargetConverter() }
    factory { MarketGridTrackingConverter(get()) }
    // Registered as MarketGridRepository, so consumers that inject the interface receive this
    // instance.
    single<MarketGridRepository> { MarketGridRepositoryImpl(get(), get(), get(), finnLog = get()) }
}
