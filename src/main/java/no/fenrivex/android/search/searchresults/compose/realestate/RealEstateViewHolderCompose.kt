/*
 * Base RecyclerView holder that draws a search result inside its ComposeView. populate sets the
 * content inside FinnTheme and supplies two locals: a ViewModelStoreOwner resolved through Koin,
 * and a favorite snackbar handler built on viewGroup. It then calls one of the two abstract
 * composables that subclasses supply, chosen by the layout flag.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchui.compose.SearchResultComposeItem
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

abstract class RealEstateViewHolderCompose(
    val viewGroup: ViewGroup,
    val view: ComposeView
) : RecyclerView.ViewHolder(view) {

    /**
     * Each call replaces the earlier content through setContent, so a recycled holder shows only
     * the latest item, flag and callback.
     */
    fun populate(realEstateComposeItem: SearchResultComposeItem, useLargeScreenLayout: Boolean, onClick: () -> Unit) {
        view.setContent {
            FinnTheme {
                // Prefer the context's Koin scope, fall back to the root scope
                val scope = view.context.getKoinScope()
                // The root-scope fallback runs only when the context has no scope. A non-null
                // scope's get either returns an owner or throws, so it never reaches the fallback.
                val viewModelStoreOwner = scope?.get<ViewModelStoreOwner>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ViewModelStoreOwner>()
                CompositionLocalProvider(
                    LocalViewModelStoreOwner provides viewModelStoreOwner
                ) {
                    CompositionLocalProvider(
                        localFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(viewGroup)
                    ) {
                        // Only one variant is composed per call. Changing layouts needs another
                        // populate call.
                        if (useLargeScreenLayout) {
                            ComposeLargeScreen(realEstateComposeItem = realEstateComposeItem, onClick = onClick)
                        } else {
                            ComposeSmallScreen(realEstateComposeItem = realEstateComposeItem, onClick = onClick)
                        }
                    }
                }
            }
        }
    }

    @Composable
    abstract fun ComposeLargeScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit)

    @Composable
    abstract fun ComposeSmallScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit)
}
