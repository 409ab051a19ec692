/*
 * Registers the advertising and content-marketing dependencies with Koin. Services and
 * repositories are singletons, so every consumer shares one instance. Use cases, tracking and the
 * mapper are factories, so each injection gets a new instance. Koin resolves each get() by type
 * when the object is first requested, so the order of definitions here does not matter.
 */
package com.oblera.nmp.foundation.advertising

import com.oblera.nmp.foundation.advertising.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService
import com.oblera.nmp.foundation.advertising.data.service.ContentMarketingService
import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepositoryImpl
import com.oblera.nmp.foundation.advertising.domain.repository.ContentMarketingRepository
import com.oblera.nmp.foundation.advertising.domain.repository.ContentMarketingRepositoryImpl
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingResultPlacementUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingTrackingUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.ContentMarketingPageUseCase
import no.fenrivex.android.Flavor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val advertisingModule =
    module {
        single {
            // Needs a Retrofit registered elsewhere under the "gw" qualifier; without it,
            // resolution fails on first use.
            get<Retrofit>(named("gw")).create(ContentMarketingService::class.java)
        }
        single {
            // A single, so all consumers share one GlimrManager.
            GlimrManager(get(), get(), get())
        }
        factory {
            ContentMarketingPulseTracking(get())
        }
        factory {
            // The five arguments are matched by type against the other definitions in the Koin
            // graph.
            AdvertisingObjectPlacementUseCase(get(), get(), get(), get(), get())
        }
        factory {
            AdvertisingResultPlacementUseCase(get(), get(), get(), get(), get())
        }
        factory {
            AdvertisingFrontPlacementUseCase(get(), get(), get(), get(), get(), get())
        }
        factory {
            AdvertisingTrackingUseCase(get())
        }
        factory {
            ContentMarketingPageUseCase(get())
        }
        // The when is the lambda's value, so it must cover every Flavor; a new Flavor constant
        // will not compile until it is mapped here. For example, a TORI build yields
        // BrandType.TORI.
        factory<BrandType> {
            when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> BrandType.FINN
                Flavor.TORI -> BrandType.TORI
                Flavor.DBA -> BrandType.DBA
                Flavor.BLOCKET -> BrandType.BLOCKET
            }
        }
        single {
            get<Retrofit>(named("gw")).create(AdvertisingConfigService::class.java)
        }
        factory {
            PlacementMapper()
        }
        // Bound to the interface type, so callers must request AdvertisingConfigRepository, not
        // the Impl class.
        single<AdvertisingConfigRepository> { AdvertisingConfigRepositoryImpl(get(), get()) }
        single<ContentMarketingRepository> { ContentMarketingRepositoryImpl(get()) }
    }
