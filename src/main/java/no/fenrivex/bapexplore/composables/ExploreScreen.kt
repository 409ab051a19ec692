/*
 * Renders the explore page for whichever ExploreState the caller passes in. A success state shows
 * a scaffold with a search header, a results grid with a categories slot, and a card modal. An
 * error state shows an error layout whose retry asks the view model for results again. A loading
 * state shows a loading layout. The page-view callback fires once when the screen enters
 * composition.
 */
package no.fenrivex.bapexplore.composables

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.components.WarpScaffold
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.composables.categories.RecommerceCategoriesGrid
import no.fenrivex.bapexplore.composables.header.SearchBarHeader
import no.fenrivex.bapexplore.composables.util.CardModal
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.koinViewModel

@Composable
fun ExploreScreen(
    context: Context = LocalContext.current,
    model: ExploreViewModel = koinViewModel(),
    state: ExploreState,
    goBack: () -> Unit,
    openFilterBottomSheet: () -> Unit,
    openSearchBap: () -> Unit,
    openSearchCategory: (String) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
    onExplorePageViewed: () -> Unit,
) {
    // Keyed on Unit, so this runs once per entry into composition and does not run again when the
    // state changes, for example from Loading to Success.
    LaunchedEffect(key1 = Unit) {
        onExplorePageViewed()
    }
    when (state) {
        is ExploreState.Success -> {
            WarpScaffold(
                topBar = {
                    SearchBarHeader(
                        goBack = { goBack() },
                        openFilterBottomSheet = { openFilterBottomSheet() },
                        openSearchBap = { openSearchBap() },
                    )
                },
            ) { paddingValues ->
                ExploreGridContainer(
                    modifier = Modifier.padding(paddingValues),
                    model = model,
                    state = state,
                    categories = {
                        RecommerceCategoriesGrid(state.filters) { openSearchCategory(it) }
                    },
                    onItemClicked = onItemClicked,
                    onItemDisplayed = onItemDisplayed,
                )
            }

            // Sits beside the scaffold inside the success branch and gets the same model and
            // state, so it is only drawn while results are shown.
            CardModal(
                context = context,
                viewModel = model,
                state = state,
            )
        }

        is ExploreState.Error -> {
            ComposeErrorLayout(
                e = state.error,
                config = retryButtonConfig(
                    context = context,
                    onClick = { model.requestResults() },
                ),
            )
        }

        ExploreState.Loading -> {
            ComposeLoadingLayout()
        }
    }
}
