/*
 * Declares a Koin module that wires search dependencies and also pulls in productSalesModule.
 * Singletons chain together: the "gw" Retrofit instance yields LastSearchesService, which feeds
 * one LastSearchesQueryHandler along with the shared cache and LoginState. Each open
 * filter-selections scope gets its own FilterSelections over the shared
 * LocationPersistenceManager, while the remaining definitions are factories built anew per
 * request.
 */
package com.oblera.nmp.foundation.search

import com.oblera.nmp.foundation.search.resultpage.NmpResultPageBottomBarSizeProvider
import com.oblera.nmp.foundation.search.resultpage.ResultPageBottomBarSizeProvider
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.productsalesdata.productSalesModule
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.authdata.LoginState
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.charcoal.controllers.selection.LocationPersistenceManager
import no.fenrivex.searchdata.lastsearches.LastSearchesQueryHandler
import no.fenrivex.searchdata.lastsearches.LastSearchesService
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.storage.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val foundationSearchModule = module {
    includes(productSalesModule)

    // FilterSelections can only be resolved inside an open scope with this qualifier, and lives as
    // long as that scope.
    scope(named("filter_selections_container_scope")) {
        scoped { FilterSelections(get<LocationPersistenceManager>()) }
    }

    single {
        // Needs a Retrofit registered under the "gw" qualifier.
        get<Retrofit>(named("gw")).create(
            LastSearchesService::class.java,
        )
    }

    single { LocationPersistenceManager(get<UserPreferences>()) }

    single { LastSearchesSimpleCache() }

    single {
        LastSearchesQueryHandler(
            get<LastSearchesSimpleCache>(),
            get<LastSearchesService>(),
            get<LoginState>(),
            androidApplication(),
        )
    }

    factory<SearchDialogControllerFactory> {
        // Each call to the factory builds a new SearchFlowDialogContainerController from the
        // caller's state container and callbacks.
        SearchDialogControllerFactory { dialogStateContainer, updateName, onOpenSaveNewSearch, onSaveSearch ->
            SearchFlowDialogContainerController(
                dialogStateContainer,
                updateName,
                onOpenSaveNewSearch,
                onSaveSearch,
            )
        }
    }

    // Callers asking for ResultPageBottomBarSizeProvider get a new
    // NmpResultPageBottomBarSizeProvider each time.
    factoryOf(::NmpResultPageBottomBarSizeProvider) bind ResultPageBottomBarSizeProvider::class

    factory<SearchTracking> {
        SearchTracking(get<PulseTrackerHelper>())
    }
}
