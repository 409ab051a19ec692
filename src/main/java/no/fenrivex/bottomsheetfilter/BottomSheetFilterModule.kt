/*
 * Registers the two services the filter sheet calls, the autocomplete and the map-suggest service,
 * as Koin singletons built from the Retrofit qualified "gw".
 */
package no.fenrivex.bottomsheetfilter

import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import no.fenrivex.bottomsheetfilter.service.MapSuggestService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The services the filter bottom sheet talks to.
 */
val bottomSheetFilterModule = module {
    // Both services come from the same gw Retrofit, so they share its base URL and converters.
    single { get<Retrofit>(named("gw")).create(AutoCompleteService::class.java) }
    single { get<Retrofit>(named("gw")).create(MapSuggestService::class.java) }
}
