/*
 * Shows the explore feed as a lazy vertical staggered grid: a full-width categories slot first,
 * then one cell per grid item, drawn by that item's kind. The container picks a scroll state,
 * keeping the one stored on the view model if there is one. It asks the model for more items once
 * the last cell is visible and cancels the model's requests when it leaves composition. It then
 * hands everything to the private grid composable. Recommendation cells use itemModifier, which
 * adds padding and reports an item as displayed once it is half visible.
 */
package no.fenrivex.bapexplore.composables

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.recommendations.ExternalDiscovery
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.R
import no.fenrivex.bapexplore.composables.header.RecommendationsHeader
import no.fenrivex.bapexplore.composables.util.CardPromo
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.bapexplore.model.GridItem
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.suggestions.composables.recommendations.item.RecommendationAdItem
import no.fenrivex.suggestions.composables.suggestions.Suggestions
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun ExploreGridContainer(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    model: ExploreViewModel = koinViewModel(),
    state: ExploreState.Success,
    gridState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    categories: @Composable () -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) {
    // A state already stored on the view model wins, so the scroll position outlives this
    // composition; otherwise a saveable state is used, restored by the Saver if one was saved and
    // else seeded with gridState.
    val lazyListState = model.scrollState ?: rememberSaveable(saver = LazyStaggeredGridState.Saver) { gridState }

    // Runs once per composition of this container and stores the chosen state on the model, so the
    // next composition takes the first branch above.
    LaunchedEffect(Unit) {
        model.scrollState = lazyListState
    }

    // Reading layoutInfo inside derivedStateOf means a recomposition happens only when the last
    // visible index changes, not on every scroll pixel.
    val lastVisibleItemIndex by remember { derivedStateOf { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }
    // Keyed on the last visible index, so the bottom check is rebuilt only when that index moves.
    val isAtBottom by remember(lastVisibleItemIndex) { derivedStateOf { lazyListState.reachedBottom() } }

    // Restarts whenever isAtBottom flips, and loads only on the change to true. Once new items are
    // appended, totalItemsCount grows, the flag drops back to false, and reaching the new end
    // fires again.
    LaunchedEffect(isAtBottom) {
        if (isAtBottom) {
            model.loadMore()
        }
    }

    // Cancels the model's running requests when the container leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            model.cancelActiveRequests()
        }
    }

    FinnTheme {
        ExploreGridComposable(
            modifier = modifier,
            context = context,
            gridState = lazyListState,
            success = state,
            model = model,
            categories = categories,
            onItemClicked = onItemClicked,
            onItemDisplayed = onItemDisplayed,
        )
    }
}

@Composable
private fun ExploreGridComposable(
    modifier: Modifier,
    context: Context,
    gridState: LazyStaggeredGridState,
    success: ExploreState.Success,
    model: ExploreViewModel,
    categories: @Composable () -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) {
    // A single remembered banner pool is passed to every native ad cell in this grid.
    val pool = rememberAdvertisingBannerPool()

    // The column count comes from an integer resource, so it can differ by device configuration.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(integerResource(id = R.integer.explore_recommendations_columns)),
        modifier = modifier.animateContentSize(),
        state = gridState
    ) {
        // Always index 0 and spans the full line, even with an empty gridList; this is why
        // reachedBottom ignores index 0.
        item(
            key = "explore_categories",
            span = StaggeredGridItemSpan.FullLine
        ) {
            categories.invoke()
        }
        if (success.gridList.isNotEmpty()) {
            // Item ids are used as lazy keys, so they must be unique within gridList and must not
            // equal the categories key; duplicate keys make the grid throw.
            itemsIndexed(
                items = success.gridList,
                key = { _, item: GridItem -> item.id },
                span = { _, item: GridItem -> item.span }
            ) { index, item ->

                when (item) {
                    is GridItem.ContentCardPromo -> {
                        CardPromo(
                            context = context,
                            viewModel = model,
                            promoCard = item.promoCard ?: return@itemsIndexed
                        )
                    }

                    is GridItem.SuggestionsContent -> {
                        // The last clicked ad id, turned into a string, is the update trigger for
                        // the suggestions; it is null while no ad has been clicked.
                        val adId by model.lastClickedAdId.collectAsState()
                        Suggestions(
                            data = item.suggestions,
                            updateTrigger = adId?.toString(),
                            onViewSuggestion = model::onViewSuggestion,
                            onAdClick = model::onClickSuggestionAd,
                            onExpandClick = model::onExpandSuggestion,
                            onUpdateSuggestion = model::updateSuggestion,
                        )
                    }

                    is GridItem.Header -> RecommendationsHeader(
                        modifier = Modifier.padding(WarpTheme.dimensions.space2),
                        personalized = item.isPersonal
                    )

                    is GridItem.Recommendation -> {
                        // Each shown recommendation kind gets itemModifier, so padding and display
                        // reporting are the same for all of them.
                        when (val recommendation = item.recommendation) {
                            is DiscoveryAdItem -> {
                                // The redesign flag from the success state chooses the challenger
                                // look of the ad card.
                                RecommendationAdItem(
                                    modifier = Modifier.itemModifier(
                                        recommendation,
                                        onItemDisplayed
                                    ),
                                    recommendation = recommendation,
                                    onClick = onItemClicked,
                                    isChallenger = success.useRedesign,
                                )
                            }
                            is DiscoveryExternalItem ->
                                ExternalDiscovery(
                                    modifier = Modifier.itemModifier(
                                        recommendation,
                                        onItemDisplayed
                                    ),
                                    item = recommendation,
                                    onItemClicked = onItemClicked
                                )
                            is DiscoveryNativeItem -> {
                                val nativeItem = recommendation
                                // A native item without content draws nothing. Otherwise the view
                                // gets the grid index as its position and the shared pool, with no
                                // advertising data.
                                nativeItem.content?.let {
                                    AdvertisingItemView(
                                        modifier = Modifier.itemModifier(
                                            recommendation,
                                            onItemDisplayed
                                        ),
                                        advertisingData = AdvertisingData.NO_DATA,
                                        position = index,
                                        bannerPool = pool,
                                    )
                                }
                            }
                            else -> {
                                // Unsupported and other item kinds are not shown in the grid.
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Uses composed so the Warp theme dimensions are read during composition. onItemDisplayed runs
 * only when the visibility callback reports true at the 0.5 threshold, not when the item leaves
 * view.
 */
fun Modifier.itemModifier(
    recommendation: DiscoveryItem,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) = composed {

    val bottomPadding = WarpTheme.dimensions.space4
    padding(
        start = WarpTheme.dimensions.space1,
        end = WarpTheme.dimensions.space1,
        bottom = bottomPadding
    ).isVisiblePercentage(visibleThreshold = 0.5f) { isVisible ->
        if (isVisible) onItemDisplayed(recommendation)
    }
}

/**
 * True once the last item of the grid is visible; an empty grid is never at its bottom.
 */
private fun LazyStaggeredGridState.reachedBottom(buffer: Int = 1): Boolean {
    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    // The last visible index must exactly equal totalItemsCount minus buffer, and that count
    // includes the categories cell. With 20 grid items the total is 21, so the default buffer of 1
    // matches at index 20. Excluding index 0 keeps a grid that holds only the categories cell
    // (total 1) from counting as at its bottom.
    return lastVisibleItem.index != 0 && lastVisibleItem.index == layoutInfo.totalItemsCount - buffer
}
