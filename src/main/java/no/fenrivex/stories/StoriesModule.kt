package no.fenrivex.stories

import org.koin.core.module.Module
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val storiesModule: Module = module {
    single<StoriesService> { get<Retrofit>(named("gw")).create(StoriesService::class.java) }

    // The presenter gets the FinnStoryState that its screen declares in the screen's scope.
    scope<FinnStoryScreen> {
        scopedOf(::FinnStoryPresenter)
    }
}
