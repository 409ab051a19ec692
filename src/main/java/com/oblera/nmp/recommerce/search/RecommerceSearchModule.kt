/*
 * Wires the recommerce search screens into Koin, grouping each dependency by how long it should
 * live. Network services and the search repository are singletons built from the shared Retrofit
 * instance qualified "gw". Presenters, controllers and handlers are scoped to a fragment or to the
 * container view model, so everything resolved inside one scope shares those instances. Mappers,
 * converters and small handlers are factories, so every request gets a fresh object. Koin builds
 * each definition lazily on first request, so the order of declarations does not matter, but every
 * get() must find a matching definition in a scope it can reach or it throws at resolution time.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.actions.ajour.UpToDateView
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.ReviewFeedbackView
import com.oblera.nmp.foundation.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageContainerPresenter
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageLayoutResourceProvider
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.fragment.RecommerceSearchContainerFragment
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterDefinitionFactory
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterFragment
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterSearchFieldThresholdProvider
import com.oblera.nmp.recommerce.search.legal.RecommerceSearchLegalTextProvider
import com.oblera.nmp.recommerce.search.map.RecommerceMapResultItemContentProvider
import com.oblera.nmp.recommerce.search.map.RecommerceSearchMapFragment
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsService
import com.oblera.nmp.recommerce.search.results.RecommerceContentCardHandler
import com.oblera.nmp.recommerce.search.results.RecommerceSearchFragment
import com.oblera.nmp.recommerce.search.results.RecommerceSearchPagePresenter
import com.oblera.nmp.recommerce.search.results.RecommerceSortHandler
import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchResponseConverterImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepository
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepositoryImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverterImpl
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.DelayedTrackingCoordinator
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchEntryPointTracker
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchViewModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.sort.RecommerceSortTypeResolver
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.usecases.GetHeatmapUseCaseImpl
import com.oblera.nmp.recommerce.search.usecases.GetSearchNextPageUseCaseImpl
import com.oblera.nmp.recommerce.search.usecases.GetSearchUseCaseImpl
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.toolbar.ToolbarManager
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin module containing all of the internal dependencies required for the Recommerce Search module.
 * The Koin scopes used in this module are the following:
 * - Application scope: Represents the lifecycle of the application
 * - Search scope: Represents the lifecycle of the searchFragment ([RecommerceSearchFragment])
 * - SearchContainer view model scope: Represents the lifecycle of [RecommerceSearchContainerViewModel]
 * - SearchContainer scope Represents the lifecycle of the SearchContainer fragment
 * ([RecommerceSearchContainerFragment])
 * - Filter scope: Represents the lifecycle of the filterFragment ([RecommerceFilterFragment])
 * - Map scope: Represents the lifecycle of the MapResultFragment ([RecommerceSearchMapFragment])
 */
val recommerceSearchModule: Module = module {
    // All three gateway services share the one Retrofit qualified "gw" and are created once;
    // RefurbishedElectronicsService is only registered here and is then available to any get() in
    // the module.
    single<RefurbishedElectronicsService> { get<Retrofit>(qualifier = named("gw")).create(RefurbishedElectronicsService::class.java) }
    single<SemanticSearchService> { get<Retrofit>(qualifier = named("gw")).create(SemanticSearchService::class.java) }
    single<RelatedSearchesService> { get<Retrofit>(qualifier = named("gw")).create(RelatedSearchesService::class.java) }

    // A new instance of every definition in this block exists per RecommerceSearchFragment scope
    // and is dropped with it, so presenter state does not survive the fragment's scope.
    scope<RecommerceSearchFragment> {
        // The getOrNull() arguments (containerState, saveSearchState, searchFilterController) let
        // the presenter be built even when no such definition is reachable; they are passed as
        // null instead of failing. The two use cases are constructed inline rather than resolved,
        // so each presenter owns private instances that no other component sees. The dialog state
        // is looked up under the fragment's simple class name; if none is registered, a
        // DialogStateContainer with a null dialogState is used, so the presenter always receives a
        // non-null container.
        scoped<RecommerceSearchPagePresenter> {
            RecommerceSearchPagePresenter(
                state = get(),
                containerState = getOrNull(),
                searchResultStateContainer = get(),
                contentCardHandler = get(),
                savedSearchHandler = get(),
                tooltipHandler = get(),
                relatedSearchViewStateMapper = get(),
                recommerceSearchResultViewStateMapper = get(),
                relatedSearchesEntryPointViewMapper = get(),
                semanticSearchEntryPointTracker = get(),
                getSearchUseCase = GetSearchUseCaseImpl(get(), get(), get(), get(), get(), get()),
                getSearchNextPageUseCase = GetSearchNextPageUseCaseImpl(get()),
                glimrManager = get(),
                lastSearchesSimpleCache = get(),
                saveSearchState = getOrNull(),
                feedbackHandler = get(),
                sortHandler = get(),
                userPreferences = get(),
                searchPageController = get(),
                searchFilterController = getOrNull(),
                dialogState = getOrNull<DialogStateContainer>(qualifier = named(RecommerceSearchFragment::class.java.simpleName))
                    ?: DialogStateContainer(dialogState = null),
                searchDialogControllerFactory = get(),
            )
        }

        // These four interfaces all resolve to the single scoped presenter, so the views behind
        // them share one state.
        scoped<UpToDateView.Presenter> { get<RecommerceSearchPagePresenter>() }
        scoped<SearchHintView.Presenter> { get<RecommerceSearchPagePresenter>() }
        scoped<RatingFeedbackPresenter> { get<RecommerceSearchPagePresenter>() }
        scoped<ReviewFeedbackView.ReviewFeedbackPresenter> { get<RecommerceSearchPagePresenter>() }
    }

    // Objects here live once per RecommerceSearchContainerViewModel scope. The fragment-scoped
    // presenters resolve SearchFilterController, SearchPageController, FilterSelections,
    // ToolbarManager and the handlers with get(), which works only when their scope can reach
    // these definitions; instances found this way are the same objects for every consumer of one
    // view model scope.
    scope<RecommerceSearchContainerViewModel> {
        // The event and state controllers are registered separately so that
        // SearchFilterController's two get() calls can resolve its constructor parameters by type
        // within this scope.
        scopedOf(constructor = ::SearchFilterEventController)
        scopedOf(constructor = ::SearchFilterStateController)
        scoped { SearchFilterController(get(), get()) }

        // Same pattern as the filter controllers: the parts are scoped on their own and then
        // composed into one SearchPageController.
        scopedOf(constructor = ::SearchPageEventController)
        scopedOf(constructor = ::SearchPageStateController)
        scoped { SearchPageController(get(), get()) }

        scopedOf(constructor = ::FilterTagEventController)
        scopedOf(constructor = ::RecommerceSearchResultStateContainer)
        scoped { FilterSelections(get()) }
        scopedOf(constructor = ::ToolbarManager)

        // bind makes the one scoped resolver reachable both as RecommerceSortTypeResolver and as
        // SortTypeResolver, so callers asking for either type get the same instance.
        scopedOf(constructor = ::RecommerceSortTypeResolver) { bind<SortTypeResolver>() }
        scopedOf(constructor = ::RecommerceSortHandler) { bind<SortHandler>() }

        // Registered under its interface as well, so RecommerceSearchPagePresenter's
        // contentCardHandler = get() can be satisfied by this scoped instance.
        scopedOf(constructor = ::RecommerceContentCardHandler) { bind<ContentCardHandler>() }

        scopedOf(constructor = ::RecommerceTooltipHandler)
        // The tracker is also exposed as DelayedTrackingCoordinator; both lookups return the same
        // object within one view model scope.
        scopedOf(::SemanticSearchEntryPointTracker) { bind<DelayedTrackingCoordinator>() }
    }

    // One container presenter per RecommerceSearchContainerFragment scope. Unlike the search page
    // presenter, it resolves searchFilterController with get(), so building it fails if no
    // SearchFilterController is reachable.
    scope<RecommerceSearchContainerFragment> {
        // The dialog state is looked up under this fragment's own simple class name, so it is kept
        // apart from the search fragment's container; the same fallback to a DialogStateContainer
        // with a null dialogState applies when nothing is registered.
        scoped<RecommerceResultPageContainerPresenter> {
            RecommerceResultPageContainerPresenter(
                state = get(),
                tooltipHandler = get(),
                searchResultStateContainer = get(),
                schedulers = get(),
                spidInfo = get(),
                auth = get(),
                savedSearchesRepository = get(),
                searchQuestService = get(),
                eventCollector = get(),
                trackerHelper = get(),
                searchFilterController = get(),
                searchPageController = get(),
                filterTagEventController = get(),
                masterDetailsManager = get(),
                session = get(),
                searchTracking = get(),
                lastSearchesQueryHandler = get(),
                toolbarManager = get(),
                preferences = get(),
                bottomBarTooltipPublisher = get(),
                searchDialogControllerFactory = get(),
                dialogState = getOrNull<DialogStateContainer>(qualifier = named(RecommerceSearchContainerFragment::class.java.simpleName))
                    ?: DialogStateContainer(dialogState = null),
                sortTypeResolver = get(),
            )
        }
    }

    // Filter objects exist per RecommerceFilterFragment scope, so opening the filter again in a
    // new scope starts with a new presenter and a new navigation stack.
    scope<RecommerceFilterFragment> {
        // Exposed only as the FilterDefinitionFactory interface, which is the type
        // BottomFilterWrapperPresenter asks for.
        scoped<FilterDefinitionFactory> {
            RecommerceFilterDefinitionFactory()
        }
        // Bound to the interface type that the presenter's filterSearchFieldThresholdProvider
        // parameter resolves.
        scopedOf(constructor = ::RecommerceFilterSearchFieldThresholdProvider) {
            bind<FilterSearchFieldThresholdProvider>()
        }

        // filterSelections, searchFilterController and filterTagEventController are resolved with
        // get(), so they must come from a scope this fragment's scope can reach, such as the
        // container view model scope.
        scoped<BottomFilterWrapperPresenter> {
            BottomFilterWrapperPresenter(
                navigationStack = get(),
                autoCompleteService = get(),
                preferences = get(),
                marketCache = get(),
                filterSelections = get(),
                bottomFilterState = get(),
                filteredResultState = get(),
                searchFilterController = get(),
                filterTagEventController = get(),
                masterDetailsManager = get(),
                filterDefinitionFactory = get(),
                filterSearchFieldThresholdProvider = get(),
            )
        }
        // Declared after the presenter but still available to it, because Koin builds definitions
        // only when first requested; one stack is shared by everything in the filter scope.
        scoped<BottomSheetFilterNavigationStack> {
            BottomSheetFilterNavigationStack()
        }
    }

    // Map objects live per RecommerceSearchMapFragment scope.
    scope<RecommerceSearchMapFragment> {
        // resultItemContentProvider is found through the MapResultItemContentProvider binding
        // declared below in this scope.
        scoped<SQResultMapPresenter> {
            SQResultMapPresenter(
                searchQuestService = get(),
                searchFilterController = get(),
                searchPageController = get(),
                searchMapScreenState = get(),
                mapScreenState = get(),
                resultItemContentProvider = get(),
            )
        }

        // GetHeatmapUseCaseImpl is reachable both by its own type and as GetHeatmapUseCase.
        scopedOf(constructor = ::GetHeatmapUseCaseImpl) {
            bind<GetHeatmapUseCase>()
        }
        // Here the search use case is a scoped definition, so every consumer inside one map scope
        // shares one instance, whereas the search page presenter builds its own copy inline.
        scoped<GetSearchUseCase> { GetSearchUseCaseImpl(get(), get(), get(), get(), get(), get()) } bind GetSearchUseCase::class

        scopedOf(::RecommerceMapResultItemContentProvider) {
            bind<MapResultItemContentProvider>()
        }
    }

    // viewModelOf resolves every constructor parameter of the container view model by type through
    // get().
    viewModelOf(::RecommerceSearchContainerViewModel)

    // Koin supplies the SavedStateHandle for viewModel definitions; the repository and both
    // mappers are factories, so each view model instance gets its own copies.
    viewModel<SemanticSearchViewModel> {
        SemanticSearchViewModel(
            savedStateHandle = get(),
            semanticSearchRepository = get(),
            semanticSearchResultViewStateMapper = get(),
            semanticSearchErrorViewStateMapper = get(),
            semanticSearchTracking = get(),
        )
    }
    // A factory: each request builds a new provider, reachable by its concrete type or as
    // ResultPageLayoutResourceProvider.
    factory<RecommerceResultPageLayoutResourceProvider> { RecommerceResultPageLayoutResourceProvider(masterDetailsManager = get()) } bind ResultPageLayoutResourceProvider::class
    // One SearchRepository is shared across the whole application.
    single<SearchRepository> { SearchRepository(get(), get(), get(), get()) }
    single<FeedbackService> { get<Retrofit>(qualifier = named("gw")).create(FeedbackService::class.java) }

    // Resolving LegalTextProvider yields a new RecommerceSearchLegalTextProvider each time.
    factoryOf(constructor = ::RecommerceSearchLegalTextProvider) { bind<LegalTextProvider>() }

    // Feedback and saved-search handlers are factories, so each scope that asks for
    // FeedbackHandler or SavedSearchHandler gets its own instance rather than a shared one.
    factory<DefaultFeedbackHandler> { DefaultFeedbackHandler(feedbackService = get(), pulseTrackerHelper = get(), userPreferences = get()) } bind FeedbackHandler::class
    factory<DefaultSavedSearchHandler> {
        DefaultSavedSearchHandler(
            savedSearchesRepository = get(),
            notificationTracking = get(),
            userPreferences = get(),
        )
    } bind SavedSearchHandler::class
    factoryOf(constructor = ::RelatedSearchViewStateMapper)
    factoryOf(constructor = ::RecommerceSearchResultViewStateMapper)
    // Built from the two factory mappers above, so each semantic result mapper holds its own fresh
    // pair.
    factory<SemanticSearchResultViewStateMapper> {
        SemanticSearchResultViewStateMapper(
            relatedSearchViewStateMapper = get(),
            recommerceSearchResultViewStateMapper = get(),
        )
    }
    factoryOf(constructor = ::SemanticSearchErrorViewStateMapper)
    factoryOf(constructor = ::RelatedSearchesEntryPointViewMapper)
    factoryOf(constructor = ::SemanticSearchResultViewMapper)
    factoryOf(constructor = ::SemanticSearchErrorViewMapper)
    // Converters are bound to their interfaces so the repository can ask for
    // RelatedSearchResponseConverter and SemanticSearchResponseConverter rather than the
    // implementations.
    factory<RelatedSearchResponseConverterImpl> { RelatedSearchResponseConverterImpl(nmpLogWrapper = get()) } bind RelatedSearchResponseConverter::class
    factoryOf(constructor = ::SemanticSearchResponseConverterImpl) { bind<SemanticSearchResponseConverter>() }
    factory<SemanticSearchTracking> { SemanticSearchTracking(pulseTrackerHelper = get(), nmpLogWrapper = get()) }
    // A new repository per request, but the two services it wraps are the application-wide
    // singletons created from the "gw" Retrofit.
    factory<SemanticSearchRepository> {
        SemanticSearchRepositoryImpl(
            relatedSearchesService = get(),
            semanticSearchService = get(),
            relatedSearchResponseConverter = get(),
            semanticSearchResponseConverter = get(),
            nmpLogWrapper = get(),
        )
    }
}
