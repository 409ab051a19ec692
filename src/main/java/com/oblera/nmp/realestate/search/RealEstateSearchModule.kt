/*
 * Declares the Koin dependency graph for the real estate search screens. Each scope block holds
 * objects that live once per scope instance of the named fragment or view model, and the single
 * and factory definitions at the end sit in the module's root. The search page presenter, the
 * container presenter and the filter wrapper presenter are built by hand with named arguments.
 * Their collaborators are pulled through get() only when the scope first asks for the presenter,
 * so declaration order inside a block does not matter. Fragment presenters ask for controllers
 * such as SearchPageController with plain get(), which succeeds only if their scope can reach a
 * definition in a linked scope or the root.
 */
package com.oblera.nmp.realestate.search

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
import com.oblera.nmp.realestate.search.container.RealEstateResultPageContainerPresenter
import com.oblera.nmp.realestate.search.container.RealEstateResultPageLayoutResourceProvider
import com.oblera.nmp.realestate.search.container.RealEstateSearchContainerViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateSearchContainerFragment
import com.oblera.nmp.realestate.search.container.fragment.RealEstateSearchFragment
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultStateContainer
import com.oblera.nmp.realestate.search.filter.RealEstateFilterDefinitionFactory
import com.oblera.nmp.realestate.search.filter.RealEstateFilterFragment
import com.oblera.nmp.realestate.search.legal.RealestateSearchLegalTextProvider
import com.oblera.nmp.realestate.search.map.RealEstateMapResultItemContentProvider
import com.oblera.nmp.realestate.search.map.RealEstateSearchMapFragment
import com.oblera.nmp.realestate.search.resultpage.RealEstateContentCardHandler
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPagePresenter
import com.oblera.nmp.realestate.search.resultpage.RealEstateSortHandler
import com.oblera.nmp.realestate.search.sort.RealEstateSortTypeResolver
import com.oblera.nmp.realestate.search.usecases.GetHeatmapUseCaseImpl
import com.oblera.nmp.realestate.search.usecases.GetSearchNextPageUseCaseImpl
import com.oblera.nmp.realestate.search.usecases.GetSearchUseCaseImpl
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.filters.DefaultFilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.toolbar.ToolbarManager
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Every definition in this module is lazy, so nothing is constructed until something resolves it.
 */
val realEstateSearchModule = module {

    // ---------------------------------------------------------------------------
    // RealEstateSearchFragment scope
    // ---------------------------------------------------------------------------
    scope<RealEstateSearchFragment> {
        // One presenter per RealEstateSearchFragment scope instance; the four interface bindings
        // below hand out this same object.
        scoped {
            // containerState, saveSearchState and searchFilterController use getOrNull, so the
            // presenter is still built, with null, when no definition is reachable, while each
            // plain get() throws if its type is missing. The two search use cases are constructed
            // here around one injected argument each, so they are new objects private to this
            // presenter. dialogState looks up a definition qualified "RealEstateSearchFragment"
            // and falls back to DialogStateContainer(null) when there is none.
            RealEstateSearchPagePresenter(
                state = get(),
                containerState = getOrNull(),
                searchResultStateContainer = get(),
                contentCardHandler = get(),
                savedSearchHandler = get(),
                getSearchUseCase = GetSearchUseCaseImpl(get()),
                getSearchNextPageUseCase = GetSearchNextPageUseCaseImpl(get()),
                glimrManager = get(),
                lastSearchesSimpleCache = get(),
                saveSearchState = getOrNull(),
                feedbackHandler = get(),
                sortHandler = get(),
                userPreferences = get(),
                searchPageController = get(),
                searchFilterController = getOrNull(),
                dialogState = getOrNull(named(RealEstateSearchFragment::class.java.simpleName))
                    ?: DialogStateContainer(null),
                searchDialogControllerFactory = get(),
            )
        }
        // The review feedback, rating, up-to-date and hint presenter interfaces all resolve to the
        // scoped presenter above, so their views share one instance; this compiles only because
        // the presenter implements all four interfaces.
        scoped<ReviewFeedbackView.ReviewFeedbackPresenter> { get<RealEstateSearchPagePresenter>() }
        scoped<RatingFeedbackPresenter> { get<RealEstateSearchPagePresenter>() }
        scoped<UpToDateView.Presenter> { get<RealEstateSearchPagePresenter>() }
        scoped<SearchHintView.Presenter> { get<RealEstateSearchPagePresenter>() }
    }

    // ---------------------------------------------------------------------------
    // RealEstateSearchContainerViewModel scope
    // ---------------------------------------------------------------------------
    scope<RealEstateSearchContainerViewModel> {
        // The constructor DSL fills each constructor parameter with get(), so every one of these
        // classes needs its parameter types reachable from this scope.
        scopedOf(::SearchFilterEventController)
        scopedOf(::SearchFilterStateController)
        // The search page presenter asks for this with getOrNull, but the container presenter and
        // the filter wrapper presenter use plain get(), so for them a missing definition is an
        // error.
        scopedOf(::SearchFilterController)
        scopedOf(::SearchPageEventController)
        scopedOf(::SearchPageStateController)
        // Requested by both the search page presenter and the container presenter; as a scoped
        // object it is a single instance per scope instance.
        scopedOf(::SearchPageController)
        // Requested by both the container presenter and the filter wrapper presenter.
        scopedOf(::FilterTagEventController)
        scopedOf(::RealEstateSearchResultStateContainer)
        scopedOf(::FilterSelections)
        scopedOf(::ToolbarManager)
        // bind lets the same scoped instance answer requests for SortTypeResolver as well as for
        // its own class; without it a get() typed to the interface finds no definition.
        scopedOf(::RealEstateSortTypeResolver) { bind<SortTypeResolver>() }
        scopedOf(::RealEstateSortHandler) { bind<SortHandler>() }
        scopedOf(::RealEstateContentCardHandler) { bind<ContentCardHandler>() }
    }

    // ---------------------------------------------------------------------------
    // RealEstateSearchContainerFragment scope
    // ---------------------------------------------------------------------------
    scope<RealEstateSearchContainerFragment> {
        // One container presenter per RealEstateSearchContainerFragment scope instance.
        scoped {
            // Every dependency except dialogState comes from plain get(), so any missing type
            // makes Koin throw when the presenter is first resolved. dialogState uses the
            // qualifier "RealEstateSearchContainerFragment", distinct from the search fragment's,
            // and falls back to DialogStateContainer(null) the same way.
            RealEstateResultPageContainerPresenter(
                state = get(),
                searchResultStateContainer = get(),
                schedulers = get(),
                spidInfo = get(),
                auth = get(),
                lastSearchesQueryHandler = get(),
                savedSearchesRepository = get(),
                searchQuestService = get(),
                toolbarManager = get(),
                preferences = get(),
                eventCollector = get(),
                trackerHelper = get(),
                searchFilterController = get(),
                searchPageController = get(),
                filterTagEventController = get(),
                masterDetailsManager = get(),
                session = get(),
                searchTracking = get(),
                bottomBarTooltipPublisher = get(),
                searchDialogControllerFactory = get(),
                dialogState = getOrNull(named(RealEstateSearchContainerFragment::class.java.simpleName))
                    ?: DialogStateContainer(null),
                sortTypeResolver = get(),
            )
        }
    }

    // ---------------------------------------------------------------------------
    // RealEstateFilterFragment scope
    // ---------------------------------------------------------------------------
    scope<RealEstateFilterFragment> {
        // Filter definitions for this fragment come from the real estate factory, registered under
        // the FilterDefinitionFactory type that the wrapper presenter asks for.
        scoped<FilterDefinitionFactory> { RealEstateFilterDefinitionFactory() }
        // Registered under the interface so the presenter's filterSearchFieldThresholdProvider
        // lookup finds it.
        scopedOf(::DefaultFilterSearchFieldThresholdProvider) { bind<FilterSearchFieldThresholdProvider>() }
        scoped {
            // navigationStack resolves to the stack declared after this definition, since Koin
            // looks it up only when the presenter is created.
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

        // Created empty once per filter fragment scope instance, and dropped with that scope when
        // it closes.
        scoped<BottomSheetFilterNavigationStack> { BottomSheetFilterNavigationStack() }
    }

    // ---------------------------------------------------------------------------
    // RealEstateSearchMapFragment scope
    // ---------------------------------------------------------------------------
    scope<RealEstateSearchMapFragment> {
        // Map presenter for the map fragment scope, with parameters filled through get().
        scopedOf(::SQResultMapPresenter)
        scopedOf(::GetHeatmapUseCaseImpl) { bind<GetHeatmapUseCase>() }
        // Within the map scope, GetSearchUseCase resolves to this scoped instance; the search page
        // presenter does not use it and builds its own.
        scopedOf(::GetSearchUseCaseImpl) { bind<GetSearchUseCase>() }
        // Bound to the interface so map code asking for MapResultItemContentProvider receives the
        // real estate variant.
        scopedOf(::RealEstateMapResultItemContentProvider) { bind<MapResultItemContentProvider>() }
    }

    // ---------------------------------------------------------------------------
    // ViewModel
    // ---------------------------------------------------------------------------
    viewModelOf(::RealEstateSearchContainerViewModel)

    // ---------------------------------------------------------------------------
    // Singles / factories
    // ---------------------------------------------------------------------------
    factoryOf(::RealEstateResultPageLayoutResourceProvider) { bind<ResultPageLayoutResourceProvider>() }

    // Declared as single, so one repository is shared by every scope that resolves
    // SearchRepository.
    single<SearchRepository> {
        SearchRepository(
            searchQuestService = get(),
            fusPromotedAdService = get(),
            advertisingResultPlacementUseCase = get(),
            eventCollector = get()
        )
    }

    single<FeedbackService> {
        // Retrofit generates the FeedbackService implementation from the Retrofit instance
        // qualified "gw"; if no such definition exists, resolution throws. Because this is a
        // single, create runs only once.
        get<Retrofit>(named("gw")).create(FeedbackService::class.java)
    }

    // A factory builds a new provider on every request, so nothing is shared between callers.
    factoryOf(::RealestateSearchLegalTextProvider) { bind<LegalTextProvider>() }

    // New DefaultFeedbackHandler per request, handed out as FeedbackHandler, which the search page
    // presenter asks for.
    factoryOf(::DefaultFeedbackHandler) { bind<FeedbackHandler>() }

    // New DefaultSavedSearchHandler per request, handed out as SavedSearchHandler for the search
    // page presenter.
    factoryOf(::DefaultSavedSearchHandler) { bind<SavedSearchHandler>() }
}
