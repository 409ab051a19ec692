/*
 * Builds the global search screen as a Compose view. It wraps GlobalSearch in the app theme and,
 * under it, places a snackbar host aligned at the bottom. A favourite snackbar handler is made
 * from the view model's snackbarHostState and provided to everything inside through
 * localFavoriteSnackbarHandler. That host state is the same object FinnSnackbarHost reads, so
 * messages raised inside the search show in this one host.
 */
package no.fenrivex.android.ui.globalsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.ui.globalsearch.ui.GlobalSearch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * Hosts the global search in the front page graph (destination of toGlobalSearch). The
 * destination's arguments, searchKey and searchHint, reach the view model through its
 * SavedStateHandle, as in GlobalSearchScreen.
 */
class GlobalSearchFragment : Fragment() {

    /**
     * Resolved lazily by Koin on first access, which happens inside setContent. The instance lasts
     * as long as the fragment's view model store, so it survives configuration changes.
     */
    private val globalSearchViewModel: GlobalSearchViewModel by viewModel()

    /**
     * No layout is inflated: the whole view is the ComposeView returned here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(globalSearchViewModel.snackbarHostState)
                    CompositionLocalProvider(localFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
                        // Full size with the theme's default background, so the search sits on an
                        // opaque surface. Children drawn later in this Box, here the snackbar box,
                        // are drawn on top of earlier ones.
                        Box(
                            Modifier
                                .background(color = FinnTheme.warpColors.background.default)
                                .fillMaxSize(),
                        ) {
                            GlobalSearch(globalSearchViewModel = globalSearchViewModel)
                            // Aligned to the bottom of the full-size Box, so snackbars overlay the
                            // bottom of the search instead of taking layout space from it.
                            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                                FinnSnackbarHost(hostState = globalSearchViewModel.snackbarHostState)
                            }
                        }
                    }
                }
            }
        }
}
