package no.fenrivex.android.recommendations

import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Recommendations: the API, the repository over it, the legacy list views and the Compose lists'
 * view model.
 */
val recommendationsModule: Module = module {
    single<DiscoverService> { get<Retrofit>(named("gw")).create(DiscoverService::class.java) }
    single<DiscoverRepository> { DiscoverRepositoryImpl(get(), get()) }
    singleOf(::DiscoverUrlResolver)
    factoryOf(::DiscoverNavigation)
    single<DiscoverViewFactory> { DiscoverViewFactoryImpl() }
    viewModelOf(::DiscoverViewModel)
}
