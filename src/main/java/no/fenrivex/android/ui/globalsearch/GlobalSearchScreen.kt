/*
 * Declares a Compose screen, built from JSON via Jackson, that hosts the global search UI. The
 * init block copies the constructor values into the saved state handle. The lazily resolved view
 * model then receives that handle, so those writes come before its first access. ScreenContent
 * shares the view model's snackbar host state between a favorite snackbar handler and a host
 * pinned over the search UI.
 */
package no.fenrivex.android.ui.globalsearch

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.CreationExtras
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.ui.globalsearch.ui.GlobalSearch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.ralrizo.search.SearchKey
import org.koin.core.parameter.parametersOf

class GlobalSearchScreen @JsonCreator constructor(
    @JsonProperty private val searchKey: SearchKey?,
    @JsonProperty private val searchHint: String?,
) : ComposeScreen<GlobalSearchScreen>() {

    init {
        // Wrapping means a null key still stores a non-null entry under "searchKey".
        savedStateHandle["searchKey"] = SearchKeyWrapper(searchKey)
        savedStateHandle["searchHint"] = searchHint
    }

    // Resolved from the screen's own view model store, with the saved state handle as parameter
    private val globalSearchViewModel: GlobalSearchViewModel by lazy {
        ViewUtil.resolveScreenViewModel(
            GlobalSearchViewModel::class,
            viewModelStore,
            null,
            CreationExtras.Empty,
            null,
            scope,
        ) { parametersOf(savedStateHandle) }
    }

    @Composable
    override fun ScreenContent() {
        val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(globalSearchViewModel.snackbarHostState)
        CompositionLocalProvider(
            value = localFavoriteSnackbarHandler provides favoriteSnackbarHandler,
        ) {
            Box {
                GlobalSearch(globalSearchViewModel = globalSearchViewModel)
                // Declared after GlobalSearch in the Box, so snackbars draw on top of the results.
                Box(
                    modifier = Modifier.align(Alignment.BottomCenter),
                ) {
                    FinnSnackbarHost(hostState = globalSearchViewModel.snackbarHostState)
                }
            }
        }
    }
}
