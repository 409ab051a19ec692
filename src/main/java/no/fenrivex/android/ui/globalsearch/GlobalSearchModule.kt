/*
 * Registers global search in Koin. The suggestion service is one shared Retrofit proxy, while the
 * repository and the Pulse tracking are factories, so each injection gets a new instance. The view
 * model takes every dependency from the graph except savedStateHandle, which must come from the
 * parameters the caller passes.
 */
package no.fenrivex.android.ui.globalsearch

import no.fenrivex.android.ui.globalsearch.newfrontier.api.NewFrontierSearchService
import no.fenrivex.android.ui.globalsearch.newfrontier.models.NewFrontierRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Global search: the suggestion service and the screen's view model, which gets the screen's
 * SavedStateHandle as parameter.
 */
val globalSearchModule: Module = module {
    // Uses the Retrofit registered under the qualifier "gw"; if none is registered, Koin fails
    // when the service is first resolved.
    single<NewFrontierSearchService> { get<Retrofit>(named("gw")).create(NewFrontierSearchService::class.java) }
    factoryOf(::NewFrontierRepository)
    factoryOf(::GlobalSearchPulseTracking)
    // params.get() takes the SavedStateHandle from the parameters; resolution fails if the caller
    // passes none.
    viewModel { params ->
        GlobalSearchViewModel(
            newFrontierRepository = get(),
            lastSearchesService = get(),
            auth = get(),
            savedSearchRepository = get(),
            resourceProvider = get(),
            globalSearchPulseTracking = get(),
            loginState = get(),
            savedStateHandle = params.get(),
            eventCollector = get(),
        )
    }
}
