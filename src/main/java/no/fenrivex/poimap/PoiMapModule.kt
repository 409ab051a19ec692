package no.fenrivex.poimap

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val poiMapModule = module {
    single<AreaCodeService> { get<Retrofit>(named("gw")).create(AreaCodeService::class.java) }

    // One presenter per PoiMapFragment scope; the state comes from the fragment's scope.
    scope(named<PoiMapFragment>()) {
        scoped { PoiMapPresenter(get(), get()) }
    }
}
