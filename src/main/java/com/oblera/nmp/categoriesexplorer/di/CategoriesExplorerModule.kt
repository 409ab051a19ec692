/*
 * Wires the categories explorer feature into Koin. A Retrofit-built service feeds a repository
 * through a chain of converters. Use cases read from or cache through that repository, and a
 * facade, view model, view-state mapper and event handler sit on top. Koin resolves definitions
 * lazily, when they are first requested, so their order in this block does not matter. Every type
 * named in a get call, and each type inferred for the bare get() calls from constructor
 * parameters, must be registered in some loaded module, or resolution fails at runtime.
 */
package com.oblera.nmp.categoriesexplorer.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.api.CategoriesExplorerService
import com.oblera.nmp.categoriesexplorer.data.converters.CategoriesExplorerConverter
import com.oblera.nmp.categoriesexplorer.data.converters.CategoriesExplorerTrackingConverter
import com.oblera.nmp.categoriesexplorer.data.converters.CategoryDestinationConverter
import com.oblera.nmp.categoriesexplorer.data.converters.CategoryPathConverter
import com.oblera.nmp.categoriesexplorer.data.converters.CategorySearchTargetConverter
import com.oblera.nmp.categoriesexplorer.data.converters.CategoryTrackingConverter
import com.oblera.nmp.categoriesexplorer.data.repositories.CategoriesExplorerRepositoryImpl
import com.oblera.nmp.categoriesexplorer.domain.datainterfaces.CategoriesExplorerRepository
import com.oblera.nmp.categoriesexplorer.domain.usecases.CacheCategoriesExplorerUseCase
import com.oblera.nmp.categoriesexplorer.domain.usecases.GetCategoriesExplorerUseCase
import com.oblera.nmp.categoriesexplorer.integration.CategoriesExplorerFacade
import com.oblera.nmp.categoriesexplorer.tracking.CategoriesExplorerTracker
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewModel
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewStateMapper
import com.oblera.nmp.categoriesexplorer.ui.CategoryExplorerEventHandler
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.charcoal.controllers.selection.LocationPersistenceManager
import no.fenrivex.searchutils.SearchScreenShowFiltersDecider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val categoriesExplorerModule: Module = module {
    // A single, so the Retrofit proxy is created only once. It needs a Retrofit instance
    // registered under the qualifier "gw"; an unqualified Retrofit does not satisfy this lookup.
    single<CategoriesExplorerService> {
        get<Retrofit>(named("gw")).create(CategoriesExplorerService::class.java)
    }

    // Factory definitions build a new instance on every resolution, so this converter receives
    // freshly created tracking, destination and category-tracking converters each time.
    factory<CategoriesExplorerConverter> {
        CategoriesExplorerConverter(
            get<CategoriesExplorerTrackingConverter>(),
            get<CategoryDestinationConverter>(),
            get<CategoryTrackingConverter>(),
            get<NmpLogWrapper>()
        )
    }

    factory<CategoriesExplorerTrackingConverter> {
        CategoriesExplorerTrackingConverter(
            get()
        )
    }

    factory<CategoryDestinationConverter> {
        CategoryDestinationConverter(
            get<CategorySearchTargetConverter>(),
            get<CategoryPathConverter>(),
            get()
        )
    }

    factory<CategoryPathConverter> {
        CategoryPathConverter()
    }

    factory<CategorySearchTargetConverter> {
        CategorySearchTargetConverter(
            get()
        )
    }

    factory<CategoryTrackingConverter> { CategoryTrackingConverter(get()) }
    // The repository is a single, so the converter it receives is resolved once and kept from then
    // on, even though the converter is declared as a factory.
    single<CategoriesExplorerRepository> {
        CategoriesExplorerRepositoryImpl(
            get<CategoriesExplorerService>(),
            get<CategoriesExplorerConverter>(),
            get()
        )
    }

    factory<CacheCategoriesExplorerUseCase> {
        CacheCategoriesExplorerUseCase(
            get<CategoriesExplorerRepository>(),
            get<IAssertUtils>(),
            get()
        )
    }
    factory<GetCategoriesExplorerUseCase> { GetCategoriesExplorerUseCase(get<CategoriesExplorerRepository>()) }

    // In the same way, this singleton facade keeps the one CacheCategoriesExplorerUseCase it
    // resolves on first use.
    single<CategoriesExplorerFacade> { CategoriesExplorerFacade(get<CacheCategoriesExplorerUseCase>()) }

    factory<CategoriesExplorerTracker> { CategoriesExplorerTracker(get<PulseTrackerHelper>(), get()) }

    // Declared with viewModel, so Koin ties its lifetime to the Android ViewModel store of the
    // requesting screen rather than creating a new one on each injection.
    viewModel<CategoriesExplorerViewModel> {
        CategoriesExplorerViewModel(
            get<GetCategoriesExplorerUseCase>(),
            get<CategoriesExplorerViewStateMapper>()
        )
    }
    factory<CategoriesExplorerViewStateMapper> { CategoriesExplorerViewStateMapper() }
    factory<CategoryExplorerEventHandler> {
        CategoryExplorerEventHandler(
            get<CategoriesExplorerTracker>(),
            get<LocationPersistenceManager>(),
            get<SearchScreenShowFiltersDecider>(),
            get()
        )
    }
}
