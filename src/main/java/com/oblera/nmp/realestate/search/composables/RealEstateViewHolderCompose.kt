/*
 * Provides a RecyclerView holder that renders one search result through Compose. populate sets the
 * ComposeView content inside FinnTheme and supplies a ViewModelStoreOwner and a favorite snackbar
 * handler as composition locals. It then hands the item and click callback to one of two abstract
 * composables that subclasses fill in.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

abstract class RealEstateViewHolderCompose(
    val viewGroup: ViewGroup,
    val view: ComposeView
) : RecyclerView.ViewHolder(view) {

    /**
     * Each call sets new content on the view, so a recycled holder shows only the latest item,
     * flag and callback.
     */
    fun populate(
        realEstateComposeItem: SearchResultComposeItem,
        useLargeScreenLayout: Boolean,
        onClick: () -> Unit,
    ) {
        view.setContent {
            FinnTheme {
                // Prefer the owner from the context's Koin scope, fall back to the root scope
                val viewModelStoreOwner: ViewModelStoreOwner = view.context.getKoinScope()?.get<ViewModelStoreOwner>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ViewModelStoreOwner>()
                // Composables below that get view models through LocalViewModelStoreOwner use this
                // owner.
                CompositionLocalProvider(LocalViewModelStoreOwner.provides(viewModelStoreOwner)) {
                    // The handler is built from the viewGroup given at construction and is not
                    // remembered, so a new one is created whenever this content recomposes.
                    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(viewGroup)) {
                        if (useLargeScreenLayout) {
                            ComposeLargeScreen(realEstateComposeItem, onClick)
                        } else {
                            ComposeSmallScreen(realEstateComposeItem, onClick)
                        }
                    }
                }
            }
        }
    }

    @Composable
    abstract fun ComposeLargeScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    )

    @Composable
    abstract fun ComposeSmallScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    )
}
