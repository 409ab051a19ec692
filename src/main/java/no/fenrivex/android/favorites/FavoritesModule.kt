/*
 * Koin bindings for the favorites screens: a presenter scoped to each FavoritesFragment, a dialog
 * factory and tracker created fresh on each request, and three view models.
 */
package no.fenrivex.android.favorites

import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldViewModel
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.togglefavorites.FavoriteTracker
import no.fenrivex.android.togglefavorites.bottomsheet.FavoriteBottomSheetViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val favoritesModule = module {
    scope<FavoritesFragment> {
        scoped {
            // The dialog container is the one registered under the fragment's simple class name if
            // there is one; otherwise a new container is made with null.
            FavoritesPresenter(
                favoriteService = get(),
                favoritesQueryHandler = get(),
                auth = get(),
                eventCollector = get(),
                context = androidContext(),
                pulseTrackerHelper = get(),
                dialogContainerState = getOrNull(named(FavoritesFragment::class.java.simpleName))
                    ?: DialogStateContainer(null),
                state = get(),
            )
        }
    }
    // Binds the dialog factory interface from the favorites UI package to this package's
    // FavoriteDialogFactory, built from two injected values.
    factory<no.fenrivex.favorites.ui.FavoriteDialogFactory> { FavoriteDialogFactory(get(), get()) }
    factoryOf(::FavoriteTracker)
    viewModelOf(::FavoritesFolderViewModel)
    viewModelOf(::FavoriteSoldViewModel)
    viewModelOf(::FavoriteBottomSheetViewModel)
}
