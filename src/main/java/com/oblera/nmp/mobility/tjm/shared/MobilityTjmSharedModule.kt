/*
 * Koin module that registers WebViewViewModel and single Retrofit proxies for the current and
 * legacy sales process services. Both proxies are built from the Retrofit instance qualified "gw",
 * which must be resolvable in the Koin graph.
 */
package com.oblera.nmp.mobility.tjm.shared

import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewViewModel

import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

val mobilityTjmSharedModule = module {
    viewModelOf(::WebViewViewModel)

    // Koin builds each single on first request and then reuses that instance.
    single {
        get<Retrofit>(qualifier = named("gw")).create(SalesProcessService::class.java)
    }
    single {
        get<Retrofit>(qualifier = named("gw"))
            .create(LegacySalesProcessService::class.java)
    }
}
