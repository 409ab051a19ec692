/*
 * Koin bindings for favorite buttons: a new state producer per injection, plus the large button's
 * view model.
 */
package no.fenrivex.favorites.ui

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val favoritesUiComponentsModule = module {
    factory<FavoriteButtonStateProducer> { FavoriteButtonStateProducerImpl(get()) }
    viewModelOf(::LargeFavoriteButtonViewModel)
}
