/*
 * Wires the front page's object graph for Koin: Retrofit service proxies, response converters, the
 * market grid repository, use cases, trackers, view-state mappers, interactors and the view model
 * that consumes them. Definitions are lazy, so nothing is built until something asks for it, and
 * their order in the block does not matter. Resolving a type with no matching definition in any
 * loaded module throws at that moment, not at startup. Most entries are factories that create a
 * new instance per request. Four are singletons: RecommendationsTracker, both services and the
 * repository, so any state they hold is shared by every consumer.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.marketgrid.MarketGridRepositoryImpl
import com.oblera.nmp.frontpage.data.marketgrid.MarketGridService
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketDecorationsConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketDestinationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketGridConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketPathConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketSearchTargetConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketTrackingConverter
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsService
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemAdConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemAdOverlayConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemAdPriceConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemCrossbrandConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemCrossbrandOverlayConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemExternalConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemNativeConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsBadgeConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsImageConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsResultConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsTrackingConverter
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.usecases.banners.EnrichOrRemoveBannerInlineUsecase
import com.oblera.nmp.frontpage.domain.usecases.banners.GetBannerInterminglesPlacementConfigUsecase
import com.oblera.nmp.frontpage.domain.usecases.banners.InsertInterminglePlacementsUsecase
import com.oblera.nmp.frontpage.domain.usecases.contentorchestration.BlendOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.contentorchestration.GetOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.contentorchestration.MapRecommendationsErrorsResultsUsecase
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.CacheMarketGridUseCase
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetMoreRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusMobilityUseCase
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusRecommerceUseCase
import com.oblera.nmp.frontpage.integration.FrontPageFacade
import com.oblera.nmp.frontpage.tracking.ContentCardTracker
import com.oblera.nmp.frontpage.tracking.FrontPageTracker
import com.oblera.nmp.frontpage.tracking.MarketGridTracker
import com.oblera.nmp.frontpage.tracking.RecommendationsTracker
import com.oblera.nmp.frontpage.tracking.SavedSearchesTracker
import com.oblera.nmp.frontpage.tracking.TransactionJourneyTracker
import com.oblera.nmp.frontpage.ui.FrontPageViewModel
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolStateMapper
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridEventHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewStateMapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewStateMapper
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewStateMapper
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewStateMapper
import com.oblera.nmp.frontpage.ui.interactors.ContentCardInteractor
import com.oblera.nmp.frontpage.ui.interactors.MarketGridInteractor
import com.oblera.nmp.frontpage.ui.interactors.OrchestratedContentsInteractor
import com.oblera.nmp.frontpage.ui.interactors.SavedSearchesInteractor
import com.oblera.nmp.frontpage.ui.interactors.TrackingInteractor
import com.oblera.nmp.frontpage.ui.interactors.TransactionJourneyInteractor
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Loading this module only registers definitions. Each factoryOf or singleOf entry resolves every
 * constructor parameter by its type with get(), so each such parameter needs exactly one matching
 * definition somewhere in the container.
 */
val frontpageModule: Module = module {
    factoryOf(::MarketGridViewStateMapper)
    factoryOf(::SavedSearchesViewStateMapper)
    factoryOf(::OrchestratedContentsViewStateMapper)
    factoryOf(::TransactionJourneyViewStateMapper)
    // The lambda form passes only the named argument, so any other constructor parameter must have
    // a default value for this to compile.
    factory { BannersPoolStateMapper(nmpLogWrapper = get()) }

    factoryOf(::ContentCardInteractor)
    factoryOf(::SavedSearchesInteractor)
    factoryOf(::MarketGridInteractor)
    factoryOf(::TransactionJourneyInteractor)
    factoryOf(::OrchestratedContentsInteractor)
    factoryOf(::TrackingInteractor)

    // Factories here mean each injection point gets its own tracker or facade instance, so nothing
    // held in one is visible through another.
    factoryOf(::FrontPageFacade)
    factoryOf(::FrontPageTracker)
    factoryOf(::ContentCardTracker)
    factoryOf(::MarketGridTracker)
    factoryOf(::SavedSearchesTracker)
    // Unlike the trackers around it, this one is a singleton, so every class that injects it
    // shares one instance for the life of the Koin container.
    singleOf(::RecommendationsTracker)
    factoryOf(::TransactionJourneyTracker)
    factoryOf(::MarketGridEventHandler)

    // Both services come from the Retrofit instance registered under the qualifier "gw". An
    // unqualified Retrofit definition would not satisfy this lookup. Declaring them as singles
    // means each create() proxy is built once and reused.
    single<MarketGridService> { get<Retrofit>(named("gw")).create(MarketGridService::class.java) }
    single<RecommendationsService> {
        get<Retrofit>(named("gw")).create(
            RecommendationsService::class.java,
        )
    }

    factoryOf(::MarketGridConverter)
    factoryOf(::MarketDecorationsConverter)
    factoryOf(::MarketDestinationConverter)
    factoryOf(::MarketPathConverter)
    factoryOf(::MarketSearchTargetConverter)
    factoryOf(::MarketTrackingConverter)

    // Constructed with no arguments, so this converter takes nothing from the container.
    factory { RecommendationsImageConverter() }
    factoryOf(::RecommendationItemCrossbrandOverlayConverter)
    factoryOf(::RecommendationsBadgeConverter)
    factoryOf(::RecommendationItemAdOverlayConverter)
    factoryOf(::RecommendationItemAdPriceConverter)
    factoryOf(::RecommendationsTrackingConverter)
    factoryOf(::RecommendationsResultConverter)
    // The positional get() calls are matched by each parameter's declared type. If two of those
    // parameters had the same type, they would receive equally built but separate factory
    // instances. logger is passed by name, so it does not rely on parameter position.
    factory {
        RecommendationItemAdConverter(
            get(),
            get(),
            get(),
            get(),
            logger = get()
        )
    }
    // Same pattern as above with two positional dependencies plus the named logger.
    factory {
        RecommendationItemExternalConverter(
            get(),
            get(),
            logger = get()
        )
    }
    // Four positional dependencies resolved by type, then the named logger, as in the ad
    // converter.
    factory {
        RecommendationItemCrossbrandConverter(
            get(),
            get(),
            get(),
            get(),
            logger = get()
        )
    }
    // Only the logger is supplied; other parameters, if any, fall back to their defaults.
    factory { RecommendationItemNativeConverter(logger = get()) }

    // bind registers the single instance under MarketGridRepository as well, so asking for either
    // the interface or the implementation returns the same object.
    singleOf(::MarketGridRepositoryImpl) bind MarketGridRepository::class

    // Each of these use cases is rebuilt on every request; any state meant to outlive one caller
    // has to live in a singleton such as the repository.
    factoryOf(::GetMarketGridUseCase)
    factoryOf(::CacheMarketGridUseCase)
    factoryOf(::GetInitialRecommendationsUseCase)
    factoryOf(::MapRecommendationsErrorsResultsUsecase)
    factoryOf(::GetMoreRecommendationsUseCase)
    factoryOf(::GetTransactionStatusRecommerceUseCase)
    factoryOf(::GetTransactionStatusMobilityUseCase)
    factory { EnrichOrRemoveBannerInlineUsecase(nmpLogWrapper = get()) }
    factory {
        // advertisingFrontPlacementUseCase is resolved from whatever loaded module provides it. If
        // none does, Koin throws when this factory first runs, not when the module loads.
        GetBannerInterminglesPlacementConfigUsecase(
            advertisingFrontPlacementUseCase = get(),
            nmpLogWrapper = get()
        )
    }
    factory { InsertInterminglePlacementsUsecase(nmpLogWrapper = get()) }
    factoryOf(::BlendOrchestratedContentsUsecase)
    // The recommendation, placement, error-mapping and blending use cases passed here are all
    // factories declared above, so each orchestrator gets fresh instances of them.
    factory {
        GetOrchestratedContentsUsecase(
            getInitialRecommendationsUseCase = get(),
            getMoreRecommendationsUseCase = get(),
            getBannerInterminglesPlacementConfigUsecase = get(),
            mapRecommendationsErrorsResultsUsecase = get(),
            blendOrchestratedContentsUsecase = get(),
            nmpLogWrapper = get()
        )
    }

    // The viewModel definition ties the instance to its ViewModelStoreOwner, so it survives
    // configuration changes while its factory-built interactors live as long as it does.
    // loginState and nmpLogWrapper are resolved from other loaded modules.
    viewModel {
        FrontPageViewModel(
            marketGridInteractor = get(),
            contentCardInteractor = get(),
            savedSearchesInteractor = get(),
            transactionJourneyInteractor = get(),
            bannersPoolStateMapper = get(),
            orchestratedContentsInteractor = get(),
            trackingInteractor = get(),
            loginState = get(),
            nmpLogWrapper = get(),
        )
    }
}
