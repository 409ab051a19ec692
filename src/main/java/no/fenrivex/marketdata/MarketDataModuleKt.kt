@file:JvmName("MarketDataModuleKt")

package no.fenrivex.marketdata

import no.fenrivex.marketdata.legendary.MarketCache
import no.fenrivex.marketdata.legendary.MarketService
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val marketDataModule: Module = module {
    // One shared cache, so markets fetched once are reused app-wide. Its MarketService comes from
    // the single below.
    singleOf(::MarketCache)
    single {
        // Service for the deprecated proxy endpoint, built from the Retrofit instance qualified as "default"
        get<Retrofit>(named("default")).create(MarketService::class.java)
    }
}
