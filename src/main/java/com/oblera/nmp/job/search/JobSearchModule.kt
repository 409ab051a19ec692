/*
 * Wires the job search feature into Koin, grouping definitions by the Android component whose
 * scope owns them: the result page fragment, the container view model, the container fragment, the
 * filter sheet fragment and the map fragment, plus app-wide singles and factories. Several
 * definitions ask for types declared only in the JobSearchContainerViewModel scope, such as the
 * search controllers, FilterSelections and the sort and card handlers, so they resolve only when
 * the requesting scope can reach that scope. Koin builds each definition lazily at its first get,
 * so declaration order inside the module does not decide construction order.
 */
package com.oblera.nmp.job.search

import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateView
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.ReviewFeedbackView
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView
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
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.job.search.container.JobResultPageContainerPresenter
import com.oblera.nmp.job.search.container.JobResultPageLayoutResourceProvider
import com.oblera.nmp.job.search.container.JobSearchContainerViewModel
import com.oblera.nmp.job.search.container.fragment.JobSearchContainerFragment
import com.oblera.nmp.job.search.container.fragment.JobSearchFragment
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.container.state.JobSearchResultStateContainer
import com.oblera.nmp.job.search.filter.JobFilterDefinitionFactory
import com.oblera.nmp.job.search.filter.JobFilterFragment
import com.oblera.nmp.job.search.legal.JobSearchLegalTextProvider
import com.oblera.nmp.job.search.map.JobMapResultItemContentProvider
import com.oblera.nmp.job.search.map.JobSearchMapFragment
import com.oblera.nmp.job.search.resultpage.JobContentCardHandler
import com.oblera.nmp.job.search.resultpage.JobSearchPagePresenter
import com.oblera.nmp.job.search.resultpage.JobSearchPageScreenState
import com.oblera.nmp.job.search.resultpage.JobSortHandler
import com.oblera.nmp.job.search.smartsearch.data.AISummaryRepository
import com.oblera.nmp.job.search.smartsearch.data.AISummaryService
import com.oblera.nmp.job.search.sort.JobSortTypeResolver
import com.oblera.nmp.job.search.usecases.GetHeatmapUseCaseImpl
import com.oblera.nmp.job.search.usecases.GetSearchNextPageUseCaseImpl
import com.oblera.nmp.job.search.usecases.GetSearchUseCaseImpl
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SaveSearchState

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.filters.DefaultFilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.loginui.Session
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.searchdata.lastsearches.LastSearchesQueryHandler
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.searchdata.marketfilter.MarketCache
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

import retrofit2.Retrofit

val jobSearchModule = module {
    // Everything here is created at most once per JobSearchFragment scope, so the presenter and
    // all its interface aliases below share one instance for that fragment.
    scope<JobSearchFragment> {
        scoped {
            // Parameters fetched with getOrNull reach the presenter as null when no definition is
            // reachable; the rest throw on resolution if missing. The two use cases are built
            // inline around the singleton SearchRepository, so they are private to this presenter
            // and separate from the map scope's GetSearchUseCaseImpl. For dialogState the
            // qualifier is the simple class name "JobSearchFragment", and when nothing is
            // registered under it a fresh DialogStateContainer(null) is used instead.
            JobSearchPagePresenter(
                state = get<JobSearchPageScreenState>(),
                containerState = getOrNull<JobSearchResultPageContainerState>(),
                searchResultStateContainer = get<JobSearchResultStateContainer>(),
                contentCardHandler = get<ContentCardHandler>(),
                savedSearchHandler = get<SavedSearchHandler>(),
                getSearchUseCase = GetSearchUseCaseImpl(get<SearchRepository>()),
                getSearchNextPageUseCase = GetSearchNextPageUseCaseImpl(get<SearchRepository>()),
                glimrManager = get<GlimrManager>(),
                pulseTrackerHelper = get<PulseTrackerHelper>(),
                userPreferences = get<UserPreferences>(),
                lastSearchesSimpleCache = get<LastSearchesSimpleCache>(),
                saveSearchState = getOrNull<SaveSearchState>(),
                feedbackHandler = get<FeedbackHandler>(),
                sortHandler = get<SortHandler>(),
                searchPageController = get<SearchPageController>(),
                searchFilterController = getOrNull<SearchFilterController>(),
                dialogState = getOrNull<DialogStateContainer>(named(JobSearchFragment::class.java.simpleName))
                    ?: DialogStateContainer(null),
                searchDialogControllerFactory = get<SearchDialogControllerFactory>(),
            )
        }

        // This is responsible for providing the presenter to all the other interfaces
        // that we are interested in
        scoped { get<JobSearchPagePresenter>() as ReviewFeedbackView.ReviewFeedbackPresenter    }
        // Each alias returns the same scoped presenter, so the feedback, hint and up-to-date views
        // all talk to one object; the cast is checked only at resolution time and throws
        // ClassCastException if the presenter no longer implements the interface.
        scoped { get<JobSearchPagePresenter>() as RatingFeedbackPresenter                       }

        scoped { get<JobSearchPagePresenter>() as SearchFeatureFeedbackView.Presenter           }

        // Same pattern: any view asking for UpToDateView.Presenter or SearchHintView.Presenter
        // gets the page presenter itself.
        scoped { get<JobSearchPagePresenter>() as UpToDateView.Presenter                        }
        scoped { get<JobSearchPagePresenter>() as SearchHintView.Presenter                      }
    }

    // scopedOf calls each constructor with get() for every parameter and keeps one instance per
    // view-model scope, so fragments that reach this scope share the same controllers and state.
    scope<JobSearchContainerViewModel> {

        // Bottom filter sheet related scoped instances
        scopedOf(::SearchFilterEventController)
        scopedOf(::SearchFilterStateController)
        // The container presenter and the filter sheet presenter request SearchFilterController
        // with get, while the page presenter uses getOrNull and tolerates its absence.
        scopedOf(::SearchFilterController)

        // Result page related scoped instances
        scopedOf(::SearchPageEventController)
        scopedOf(::SearchPageStateController)
        // SearchPageController is required by both the page presenter and the container presenter,
        // which therefore share this instance.
        scopedOf(::SearchPageController)

        // Tag-related scoped instances
        scopedOf(::FilterTagEventController)

        // Result container related scoped instances
        scopedOf(::JobSearchResultStateContainer)

        // The filter sheet presenter asks for FilterSelections by type, so it receives this
        // instance when its scope reaches this one.
        scopedOf(::FilterSelections)

        // Consumed by JobResultPageContainerPresenter through get<ToolbarManager>().
        scopedOf(::ToolbarManager)

        // bind registers the same instance under SortTypeResolver, the type the container
        // presenter requests.
        scopedOf(::JobSortTypeResolver) bind SortTypeResolver::class

        // Bound to SortHandler, the type the page presenter requests.
        scopedOf(::JobSortHandler) bind SortHandler::class

        // Bound to ContentCardHandler, the type the page presenter requests.
        scopedOf(::JobContentCardHandler) bind ContentCardHandler::class

    }

    scope<JobSearchContainerFragment> {

        // Result page container scoped instances.
        scoped {
            // Every parameter except dialogState uses get, so a missing definition makes
            // resolution throw. dialogState is looked up under the qualifier
            // "JobSearchContainerFragment" and falls back to DialogStateContainer(null), keeping
            // it separate from the page fragment's container.
            JobResultPageContainerPresenter(
                searchResultStateContainer = get<JobSearchResultStateContainer>(),
                schedulers              = get<RxSchedulers>(),
                state                   = get<JobSearchResultPageContainerState>(),
                spidInfo                = get<SpidInfo>(),
                auth                    = get<Auth>(),
                lastSearchesQueryHandler = get<LastSearchesQueryHandler>(),
                savedSearchesRepository = get<SavedSearchesRepository>(),
                searchQuestService      = get<SearchQuestService>(),
                toolbarManager          = get<ToolbarManager>(),
                preferences             = get<UserPreferences>(),
                eventCollector          = get<EventCollector>(),
                trackerHelper           = get<PulseTrackerHelper>(),
                searchFilterController  = get<SearchFilterController>(),
                searchPageController    = get<SearchPageController>(),
                filterTagEventController = get<FilterTagEventController>(),
                masterDetailsManager    = get<MasterDetailsManager>(),
                session                 = get<Session>(),
                searchTracking          = get<SearchTracking>(),
                bottomBarTooltipPublisher = get<BottomBarTooltipPublisher>(),
                searchDialogControllerFactory = get<SearchDialogControllerFactory>(),
                dialogState             = getOrNull<DialogStateContainer>(named(JobSearchContainerFragment::class.java.simpleName))
                                            ?: DialogStateContainer(null),
                sortTypeResolver        = get<SortTypeResolver>()
            )
        }

    }

    // Result Page filter sheet specific instances
    scope<JobFilterFragment> {
        // Filter sheet specific instances
        scoped<FilterDefinitionFactory> { JobFilterDefinitionFactory() }

        // Filter autocomplete threshold instances
        scopedOf(::DefaultFilterSearchFieldThresholdProvider) bind FilterSearchFieldThresholdProvider::class

        // Filter sheet related instances
        scoped {
            // The navigation stack, the filter definition factory and the threshold provider come
            // from this filter fragment scope, so the presenter gets the job-specific
            // JobFilterDefinitionFactory. The controllers and FilterSelections are shared with the
            // other screens only when they resolve from the view-model scope.
            BottomFilterWrapperPresenter(
                // Navigation stack
                navigationStack             = get<BottomSheetFilterNavigationStack>(),

                // AutoComplete service
                autoCompleteService         = get<AutoCompleteService>(),

                // Storage
                preferences                 = get<UserPreferences>(),
                marketCache                 = get<MarketCache>(),

                // Filter and UI state
                filterSelections            = get<FilterSelections>(),
                bottomFilterState           = get<BottomFilterState>(),
                filteredResultState         = get<FilteredResultState>(),

                // Scoped presenters
                searchFilterController      = get<SearchFilterController>(),
                filterTagEventController    = get<FilterTagEventController>(),

                // Master/details specific architecture from MasterDetailsManager
                masterDetailsManager        = get<MasterDetailsManager>(),

                filterDefinitionFactory         = get<FilterDefinitionFactory>(),

                filterSearchFieldThresholdProvider = get<FilterSearchFieldThresholdProvider>()
            )
        }

        // Bottom filter sheet navigation stack
        scoped { BottomSheetFilterNavigationStack() }
    }

    // Map-specific instances live per JobSearchMapFragment scope and do not share use case objects
    // with the list page.
    scope<JobSearchMapFragment> {
        // Constructor parameters are resolved by type, so any use case or content provider it
        // needs comes from the bindings in this scope.
        scopedOf(::SQResultMapPresenter)
        // Registered under the GetHeatmapUseCase interface so callers depend on the abstraction.
        scopedOf(::GetHeatmapUseCaseImpl) bind GetHeatmapUseCase::class
        // A separate GetSearchUseCaseImpl from the one built inline for the page presenter; both
        // wrap the same singleton SearchRepository.
        scopedOf(::GetSearchUseCaseImpl) bind GetSearchUseCase::class
        // Bound as MapResultItemContentProvider so the map code gets job-specific item content.
        scopedOf(::JobMapResultItemContentProvider) bind MapResultItemContentProvider::class
    }

    // Declared as a Koin view model, so callers receive the platform-retained instance rather than
    // a new one on each lookup.
    viewModelOf(::JobSearchContainerViewModel)

    // factoryOf builds a new provider on every request; it is exposed only under
    // ResultPageLayoutResourceProvider.
    factoryOf(::JobResultPageLayoutResourceProvider) bind ResultPageLayoutResourceProvider::class

    // Data access dependencies
    single<SearchRepository> {
        // The four positional get() calls are resolved by the constructor's parameter types; the
        // single instance is shared by every use case built in this module.
        SearchRepository(
            get(),
            get(),
            get(),
            get()
        )
    }

    // One constructor dependency resolved by type; one instance for the whole app.
    single<AISummaryRepository> {
        AISummaryRepository(
            get()
        )
    }

    single {
        // Uses the Retrofit instance registered under the name "gw"; create builds an
        // implementation of the FeedbackService interface, and single keeps that proxy for reuse.
        get<Retrofit>(named("gw"))
            .create(FeedbackService::class.java)
    }

    // Built from the same "gw" Retrofit, so both services share its configuration.
    single {
        get<Retrofit>(named("gw"))
            .create(AISummaryService::class.java)
    }

    // Factories
    factoryOf(::JobSearchLegalTextProvider) bind LegalTextProvider::class
    // Factories return a fresh handler on each request; because the page presenter is scoped, it
    // holds one handler for the fragment's scope.
    factoryOf(::DefaultFeedbackHandler) bind FeedbackHandler::class
    // Bound to SavedSearchHandler, the type the page presenter requests.
    factoryOf(::DefaultSavedSearchHandler) bind SavedSearchHandler::class
}
