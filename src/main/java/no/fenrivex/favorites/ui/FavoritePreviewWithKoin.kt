/*
 * Wraps preview content so that favorite composables can resolve their dependencies without the
 * real app setup. When no Koin context exists yet, it starts Koin with stub bindings: no item is
 * ever a favorite, the favorites list is empty, and the dialog does nothing. It also provides a
 * snackbar handler that ignores every snackbar.
 */
package no.fenrivex.favorites.ui

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import no.fenrivex.favorites.data.ToggleFavoriteItem

import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.koin.mp.KoinPlatformTools

@Composable
fun FavoritePreviewWithKoin(content: @Composable () -> Unit) {
    // Starts Koin only when no context is running, so an existing setup is left alone and a second
    // start is avoided.
    if (KoinPlatformTools.defaultContext().getOrNull() == null) {
        GlobalContext.startKoin {
            modules(
                module {
                    // Bound as a factory, so each lookup, including the one in FavoriteButton,
                    // builds a new stub.
                    factory<FavoriteButtonStateProducer> {
                        object : FavoriteButtonStateProducer {
                            override fun isItemFavorite(adId: Long): Flow<Boolean> {
                                return flowOf(false)
                            }

                            override val favorites: Flow<List<ToggleFavoriteItem>>
                                get() = flowOf(emptyList())
                        }
                    }
                    factory<FavoriteDialogFactory> {
                        object : FavoriteDialogFactory {
                            override fun showFavoriteDialog(
                                snackbarHandler: FavoriteSnackbarHandler,
                                context: Context,
                                itemId: Long,
                                itemType: String,
                                trackingData: FavoritesTrackingParams
                            ) {
                            }
                        }
                    }
                }
            )
        }
    }
    // Supplies LocalFavoriteSnackbarHandler, which FavoriteButton reads during composition.
    CompositionLocalProvider(
        LocalFavoriteSnackbarHandler provides object : FavoriteSnackbarHandler {
            override fun show(favoriteSnackbar: FavoriteSnackbar) {}
        },
        content = content
    )
}
