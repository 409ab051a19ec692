/*
 * Registers the Koin dependency graph for the mobility search screens: the result page, the result
 * container, the bottom-sheet filter, the map and the cell mappers. Objects that one screen's
 * parts must share, such as controllers, presenters and the navigation stack, are scoped
 * definitions, so each lives only as long as its owner's scope. Stateless helpers are factories.
 * Network services and repositories are app-wide singles. Most constructor arguments are resolved
 * by type, so each requested type needs exactly one matching definition.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.ui.cell.BoatCell
import com.oblera.nmp.mobility.search.ui.cell.BoatDockCell
import com.oblera.nmp.mobility.search.ui.cell.BoatMotorCell
import com.oblera.nmp.mobility.search.ui.cell.MotorCell
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateView
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.ReviewFeedbackView
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureProvider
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
import com.oblera.nmp.mobility.search.actions.feedback.searchfeature.SearchFeatureProviderImpl
import com.oblera.nmp.mobility.search.container.MobilityResultPageContainerPresenter
import com.oblera.nmp.mobility.search.container.MobilityResultPageLayoutResourceProvider
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchContainerFragment
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchFragment
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.filter.MobilityFilterDefinitionFactory
import com.oblera.nmp.mobility.search.filter.MobilityFilterFragment
import com.oblera.nmp.mobility.search.legal.MobilitySearchLegalTextProvider
import com.oblera.nmp.mobility.search.map.MobilityMapResultItemContentProvider
import com.oblera.nmp.mobility.search.map.MobilitySearchMapFragment
import com.oblera.nmp.mobility.search.mapper.cell.MobilitySearchQuestCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.SearchQuestCellTypeMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatDockCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.boatMotorCellMapper
import com.oblera.nmp.mobility.search.mapper.cell.type.motorCellMapper
import com.oblera.nmp.mobility.search.resultpage.MobilityContentCardHandler
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPagePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySortHandler
import com.oblera.nmp.mobility.search.sort.MobilitySortTypeResolver
import com.oblera.nmp.mobility.search.usecases.GetHeatmapUseCaseImpl
import com.oblera.nmp.mobility.search.usecases.GetSearchNextPageUseCaseImpl
import com.oblera.nmp.mobility.search.usecases.GetSearchUseCaseImpl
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
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.fenrivex.searchdata.motorpromo.MotorPromoService
import no.fenrivex.toolbar.ToolbarManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val mobilitySearchModule: Module = module {

    // Definitions in this block exist once per MobilitySearchFragment scope. Every lookup within
    // that scope returns the same presenter.
    scope<MobilitySearchFragment> {
        scoped {
            // The two search use cases are built inline rather than fetched, so this presenter
            // gets its own instances apart from the ones scoped to the map fragment. The getOrNull
            // arguments become null when no definition resolves. Dialog state is looked up under
            // the qualifier "MobilitySearchFragment" and otherwise defaults to an empty
            // DialogStateContainer.
            MobilitySearchPagePresenter(
                state = get(),
                containerState = getOrNull(),
                searchResultStateContainer = get(),
                contentCardHandler = get(),
                savedSearchHandler = get(),
                searchQuestCellMapper = get(),
                getSearchUseCase = GetSearchUseCaseImpl(get()),
                getSearchNextPageUseCase = GetSearchNextPageUseCaseImpl(get()),
                motorPromoRepository = get(),
                glimrManager = get(),
                lastSearchesSimpleCache = get(),
                saveSearchState = getOrNull(),
                feedbackHandler = get(),
                sortHandler = get(),
                userPreferences = get(),
                searchPageController = get(),
                searchFilterController = getOrNull(),
                dialogState = getOrNull(named(MobilitySearchFragment::class.java.simpleName))
                    ?: DialogStateContainer(null),
                searchDialogControllerFactory = get()
            )
        }

        // The page presenter also serves the feedback, up-to-date and hint views
        scoped<ReviewFeedbackView.ReviewFeedbackPresenter> {
            // Each of these four interface bindings returns the already-scoped page presenter, so
            // the views and the page share one object and its state. This only compiles while
            // MobilitySearchPagePresenter implements every one of these interfaces.
            get<MobilitySearchPagePresenter>()
        }

        scoped<RatingFeedbackPresenter> {
            get<MobilitySearchPagePresenter>()
        }

        scoped<UpToDateView.Presenter> {
            get<MobilitySearchPagePresenter>()
        }

        scoped<SearchHintView.Presenter> {
            get<MobilitySearchPagePresenter>()
        }
    }

    // Filter and search-page controllers, selections, toolbar and handlers are shared by every
    // consumer resolving from one MobilitySearchContainerViewModel scope.
    scope<MobilitySearchContainerViewModel> {
        scopedOf(::SearchFilterEventController)
        scopedOf(::SearchFilterStateController)
        scopedOf(::SearchFilterController)
        scopedOf(::SearchPageEventController)
        scopedOf(::SearchPageStateController)
        scopedOf(::SearchPageController)
        scopedOf(::FilterTagEventController)
        scopedOf(::MobilitySearchResultStateContainer)
        scopedOf(::FilterSelections)
        scopedOf(::ToolbarManager)
        // bind lets consumers request the interface type while receiving this scoped instance.
        // Adding a second SortTypeResolver binding would make resolution by interface ambiguous.
        scopedOf(::MobilitySortTypeResolver).bind<SortTypeResolver>()
        scopedOf(::MobilitySortHandler).bind<SortHandler>()
        scopedOf(::MobilityContentCardHandler).bind<ContentCardHandler>()
    }

    // One container presenter exists per MobilitySearchContainerFragment scope.
    scope<MobilitySearchContainerFragment> {
        scoped {
            // All arguments are positional and resolved from the parameter types. The twentieth
            // argument is the dialog state under the fragment's simple class name, with an empty
            // DialogStateContainer as fallback. Inserting a constructor parameter before it moves
            // which position needs the fallback.
            MobilityResultPageContainerPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                getOrNull(named(MobilitySearchContainerFragment::class.java.simpleName))
                    ?: DialogStateContainer(null),
                get(),
                get()
            )
        }
    }

    // Each MobilityFilterFragment scope gets its own definition factory, threshold provider,
    // wrapper presenter and navigation stack.
    scope<MobilityFilterFragment> {
        scoped<FilterDefinitionFactory> { MobilityFilterDefinitionFactory() }
        // The infix bind with a KClass does the same as bind<T>(). It exposes the default
        // threshold provider under its interface.
        scopedOf(::DefaultFilterSearchFieldThresholdProvider) bind FilterSearchFieldThresholdProvider::class
        // The twelve arguments are all resolved by parameter type from this scope or its reachable
        // definitions.
        scoped<BottomFilterWrapperPresenter> {
            BottomFilterWrapperPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        // A fresh stack per filter-fragment scope, so navigation history starts empty each time a
        // new scope is created.
        scoped<BottomSheetFilterNavigationStack> {
            BottomSheetFilterNavigationStack()
        }
    }

    // The map fragment's scope supplies its presenter plus heatmap, search and item-content
    // implementations under their interface types.
    scope<MobilitySearchMapFragment> {
        scopedOf(::SQResultMapPresenter)
        scopedOf(::GetHeatmapUseCaseImpl).bind<GetHeatmapUseCase>()
        scopedOf(::GetSearchUseCaseImpl).bind<GetSearchUseCase>()
        scopedOf(::MobilityMapResultItemContentProvider).bind<MapResultItemContentProvider>()
    }

    // Registers the container view model so Android's view-model lifecycle owns its instance.
    viewModelOf(::MobilitySearchContainerViewModel)

    // A factory builds a new provider on every request.
    factoryOf(::MobilityResultPageLayoutResourceProvider).bind<ResultPageLayoutResourceProvider>()

    // Generic type arguments are erased at runtime, so the four SearchQuestCellTypeMapper
    // definitions would clash without distinct name qualifiers. Each one returns the top-level
    // mapper value instead of constructing one. Each is also bound to SearchQuestCellTypeMapper<*>
    // so it can be requested under that shared type.
    factory<SearchQuestCellTypeMapper<BoatCell>>(named("boatCellMapper")) { boatCellMapper }.bind<SearchQuestCellTypeMapper<*>>()
    factory<SearchQuestCellTypeMapper<BoatMotorCell>>(named("boatMotorCellMapper")) { boatMotorCellMapper }.bind<SearchQuestCellTypeMapper<*>>()
    factory<SearchQuestCellTypeMapper<BoatDockCell>>(named("boatDockCellMapper")) { boatDockCellMapper }.bind<SearchQuestCellTypeMapper<*>>()
    factory<SearchQuestCellTypeMapper<MotorCell>>(named("motorCellMapper")) { motorCellMapper }.bind<SearchQuestCellTypeMapper<*>>()
    // Fetches the four mappers by the same string qualifiers used above. A misspelled name
    // compiles but fails only when resolved. androidContext() needs the Koin application to have
    // been started with an Android context.
    factory {
        MobilitySearchQuestCellMapper(
            boatCellMapper = get(qualifier = named("boatCellMapper")),
            boatDockCellMapper = get(qualifier = named("boatDockCellMapper")),
            boatMotorCellMapper = get(qualifier = named("boatMotorCellMapper")),
            motorCellMapper = get(qualifier = named("motorCellMapper")),
            context = androidContext()
        )
    }.bind<SearchQuestCellMapper>()

    // A single repository for the whole app, with four constructor dependencies resolved by type.
    single<SearchRepository> {
        SearchRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
    // Retrofit.create produces an implementation of the service interface. Keeping it in a single
    // means one instance is reused app-wide.
    single {
        // Requires a Retrofit definition qualified "gw". Without one, resolving FeedbackService
        // fails.
        val retrofit: Retrofit = get(named("gw"))
        retrofit.create(FeedbackService::class.java)
    }
    // An app-wide provider built with the application context.
    single<SearchFeatureProvider> { SearchFeatureProviderImpl(context = androidContext()) }

    // Uses the same "gw" Retrofit as the feedback service.
    single {
        val retrofit: Retrofit = get(named("gw"))
        retrofit.create(MotorPromoService::class.java)
    }
    // Constructor parameters are resolved by type from the app-wide definitions.
    singleOf(::MotorPromoRepository)
    // These three factories return new instances per request, exposed under the interfaces that
    // the presenters ask for.
    factoryOf(::MobilitySearchLegalTextProvider).bind<LegalTextProvider>()
    factoryOf(::DefaultFeedbackHandler).bind<FeedbackHandler>()
    factoryOf(::DefaultSavedSearchHandler).bind<SavedSearchHandler>()
}
