/*
 * Wires the search screens into Koin: network services and the repository are app-wide singletons,
 * while presenters and controllers live in scopes tied to a fragment or to
 * SearchContainerViewModel. Definitions are resolved lazily when first requested, so declaration
 * order inside a block does not matter. Presenters pull their collaborators with get(), which
 * fails at creation if no definition is reachable, or with getOrNull() for optional ones, which
 * yields null instead. Several interfaces are aliased to one presenter instance, so views talking
 * to different interfaces share its state.
 */
package no.fenrivex.android.search

import com.oblera.nmp.productsalesdata.productSalesModule
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.search.actions.ajour.UpToDateView
import no.fenrivex.android.search.actions.feedback.FeedbackService
import no.fenrivex.android.search.actions.feedback.RatingFeedbackPresenter
import no.fenrivex.android.search.actions.feedback.ReviewFeedbackView
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView
import no.fenrivex.android.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import no.fenrivex.android.search.legal.SearchLegalTextFactory
import no.fenrivex.android.search.map.SQResultMapPresenter
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsService
import no.fenrivex.android.search.resultpage.ResultPageContainerPresenter
import no.fenrivex.android.search.resultpage.ResultPageLayoutResourceProvider
import no.fenrivex.android.search.resultpage.SearchDialogControllerFactory
import no.fenrivex.android.search.resultpage.SearchPagePresenter
import no.fenrivex.android.search.resultpage.SearchResultStateContainer
import no.fenrivex.android.search.resultpage.fragment.FilterFragment
import no.fenrivex.android.search.resultpage.fragment.SearchContainerFragment
import no.fenrivex.android.search.resultpage.fragment.SearchContainerViewModel
import no.fenrivex.android.search.resultpage.fragment.SearchFragment
import no.fenrivex.android.search.resultpage.fragment.SearchMapFragment
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.filters.DefaultFilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.filters.definitions.DefaultFilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.searchdata.lastsearches.LastSearchesService
import no.fenrivex.searchui.tracking.SearchTracking
import no.fenrivex.toolbar.ToolbarManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Silences the static-analysis LargeClass rule for this property only; it does not change runtime
 * behaviour.
 */
@Suppress("LargeClass")
val searchModule = module {

    // Loading this module also loads every definition in productSalesModule.
    includes(productSalesModule)

    // Each scope instance created with this qualifier gets its own FilterSelections, separate from
    // the one declared in the SearchContainerViewModel scope below.
    scope(named("filter_selections_container_scope")){
        scoped{ FilterSelections(get()) }
    }

    // The interface is implemented by the Retrofit instance qualified "gw"; single creates it
    // once, on first request, and reuses it.
    single<RefurbishedElectronicsService> {
        get<Retrofit>(named("gw")).create(RefurbishedElectronicsService::class.java)
    }

    single<LastSearchesService> {
        get<Retrofit>(named("gw")).create(LastSearchesService::class.java)
    }

    single<FeedbackService> { get<Retrofit>(named("gw")).create(FeedbackService::class.java) }

    // The five positional get() calls are resolved by the constructor's parameter types; bind
    // makes this same single instance resolvable as SearchRepository too.
    single {
        SearchRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind SearchRepository::class

    // factory builds a new SearchDialogControllerFactory per request, and each call of that
    // function object creates a fresh SearchFlowDialogContainerController with its four arguments
    // passed in the same order.
    factory<SearchDialogControllerFactory> {
        SearchDialogControllerFactory { dialogStateContainer, updateName, onOpenSaveNewSearch, onSaveSearch ->
            SearchFlowDialogContainerController(
                dialogStateContainer,
                updateName,
                onOpenSaveNewSearch,
                onSaveSearch
            )
        }
    }

    // One SearchPagePresenter per SearchFragment scope, reused for the life of that scope.
    scope<SearchFragment> {
        scoped {
            // The getOrNull() arguments are optional: when nothing provides them they become null.
            // dialogState first looks for a container qualified by the fragment's simple class
            // name and otherwise falls back to an empty DialogStateContainer.
            SearchPagePresenter(
                searchRepository = get(),
                queryClassifierService = get(),
                userPreferences = get(),
                savedSearchesRepository = get(),
                lastSearchesSimpleCache = get(),
                glimrManager = get(),
                pulseTrackerHelper = get(),
                searchCallbackHandler = get(),
                state = get(),
                searchPageController = get(),
                searchResultsContainer = get(),
                searchFilterController = getOrNull(),
                saveSearchState = getOrNull(),
                containerState = getOrNull(),
                feedbackService = get(),
                dialogState = getOrNull(named(SearchFragment::class.java.simpleName)) ?: DialogStateContainer(null),
                searchDialogControllerFactory = get(),
                notificationTracking = get(),
                contentCardRepository = get(),
                finnAuth = get(),
                motorPromoRepository = get()
            )
        }
        // These five aliases return the SearchPagePresenter of the same scope, so views asking for
        // any of these interfaces all talk to one presenter.
        scoped<ReviewFeedbackView.ReviewFeedbackPresenter> { get<SearchPagePresenter>() }
        scoped<RatingFeedbackPresenter> { get<SearchPagePresenter>() }
        scoped<SearchFeatureFeedbackView.Presenter> { get<SearchPagePresenter>() }
        scoped<UpToDateView.Presenter> { get<SearchPagePresenter>() }
        scoped<SearchHintView.Presenter> { get<SearchPagePresenter>() }
    }

    // Shared controller and state objects; every get() inside this scope returns the same
    // instance, so SearchFilterController and SearchPageController see the same event and state
    // objects as anything else resolving them here.
    scope<SearchContainerViewModel> {
        scoped { SearchFilterEventController() }
        scoped { SearchFilterStateController() }
        scoped {
            SearchFilterController(
                event = get(),
                state = get()
            )
        }
        scoped { SearchPageEventController() }
        scoped { SearchPageStateController() }
        scoped {
            SearchPageController(
                state = get(),
                event = get()
            )
        }
        scoped { FilterTagEventController() }
        scoped { SearchResultStateContainer() }
        // Its single constructor argument is resolved from this scope or its parents.
        scoped { FilterSelections(get()) }
        scoped { ToolbarManager() }
    }

    // Most of these get() calls name objects not declared in this scope, such as the filter and
    // page controllers, so they must be reachable from a linked scope or the root, or creation
    // throws.
    scope<SearchContainerFragment> {
        scoped {
            // dialogState uses the same name-qualified lookup with an empty-container fallback as
            // the search page presenter.
            ResultPageContainerPresenter(
                spidInfo = get(),
                finnAuth = get(),
                lastSearchesQueryHandler = get(),
                savedSearchesRepository = get(),
                searchQuestService = get(),
                toolbarManager = get(),
                preferences = get(),
                eventCollector = get(),
                trackerHelper = get(),
                searchResultStateContainer = get(),
                searchFilterController = get(),
                searchPageController = get(),
                filterTagEventController = get(),
                masterDetailsManager = get(),
                session = get(),
                schedulers = get(),
                searchTracking = get(),
                bottomBarTooltipPublisher = get(),
                state = get(),
                searchDialogControllerFactory = get(),
                dialogState = getOrNull(named(SearchContainerFragment::class.java.simpleName)) ?: DialogStateContainer(null)
            )
        }
    }

    scope<FilterFragment> {
        // Concrete defaults are bound to their interfaces so the presenter depends only on the
        // interface types.
        scoped<FilterDefinitionFactory> { DefaultFilterDefinitionFactory() }
        scoped<FilterSearchFieldThresholdProvider> { DefaultFilterSearchFieldThresholdProvider() }
        scoped {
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
                filterSearchFieldThresholdProvider = get()
            )
        }
        // Declared after the presenter but still available to it, because scoped definitions are
        // only created when first requested.
        scoped { BottomSheetFilterNavigationStack() }
    }

    scope<SearchMapFragment> {
        scoped {
            // One map presenter per SearchMapFragment scope.
            SQResultMapPresenter(
                searchQuestService = get(),
                searchFilterController = get(),
                searchPageController = get(),
                searchMapScreenState = get(),
                mapScreenState = get()
            )
        }
    }

    // Created through Koin's ViewModel support, so the instance follows the ViewModel lifecycle
    // rather than a single fragment's.
    viewModel {
        SearchContainerViewModel()
    }

    // factory builds a new SearchTracking for every injection; nothing is shared between callers.
    factory {
        SearchTracking(get())
    }
    factory {
        // Also a new instance per request.
        ResultPageLayoutResourceProvider(get())
    }

    factory {
        // Takes no dependencies, and each request returns a new instance.
        SearchLegalTextFactory()
    }
}
