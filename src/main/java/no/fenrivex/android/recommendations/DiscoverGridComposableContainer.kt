/*
 * Connects a DiscoverViewModel to a two-column lazy grid of recommendations. The container starts
 * the first load and reloads for each non-null login value. It asks for more items when the grid
 * reaches the bottom and resets the order state when it leaves composition. It turns the view
 * model's state into an item list and a personal flag, resets and preloads the shared banner pool
 * for the first native ad, and passes everything to a private grid that holds no state of its own.
 * That grid shows the caller's content first, then either a header and one cell per item, or only
 * the bottom spacing when the list is empty.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem

import theme.FinnTheme

@Composable
fun DiscoverGridComposableContainer(
    modifier: Modifier = Modifier,
    largeHeaderPadding: Boolean = true,
    discoverViewModel: no.fenrivex.android.recommendations.DiscoverViewModel,
    state: LazyGridState = rememberLazyGridState(),
    paddingValues: PaddingValues = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
    ),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    request: no.fenrivex.android.recommendations.DiscoverRequest,
    onClick: (DiscoveryItem) -> Unit,
    advertisingPlacements: List<AdvertisingData>?
) {
    // Shared AdvertisingBannerPool
    val advertisingBannerPool = rememberAdvertisingBannerPool(true)

    // This is derived from the grid's layout info, so readers are notified only when the index
    // itself changes, not on every scroll frame.
    val lastVisibleIndex by remember { derivedStateOf { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }
    // The derived state is rebuilt each time the last visible index changes, so
    // state.reachedBottom() is checked again as the user scrolls.
    val reachedBottom: Boolean by remember(lastVisibleIndex) { derivedStateOf { state.reachedBottom() } }

    // Keyed on Unit, so this runs once per entry into composition. Because collect never returns,
    // the coroutine keeps listening until the container is disposed.
    LaunchedEffect(Unit) {
        // The initial fetch is skipped when the view model already holds a result, so coming back
        // to this screen keeps the loaded list.
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }
        // Every non-null isLoggedIn emission reloads with the same request. Any code placed after
        // this collect would never run.
        discoverViewModel.isLoggedIn.filterNotNull().collect {
            discoverViewModel.loadRecommendations(request)
        }
    }

    // The effect restarts only when reachedBottom flips. Staying at the bottom therefore calls
    // loadMore once, not once per recomposition.
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            discoverViewModel.loadMore()
        }
    }

    // Clear discoverViewModel
    DisposableEffect(Unit) {
        onDispose {
            // Leaving composition resets the view model's order state to Unknown.
            discoverViewModel.orderState = DiscoverOrderState.Unknown
        }
    }

    // Each new state from the view model recomposes this container.
    val discoveryState = discoverViewModel.state.collectAsState().value

    // Error and null both become an empty list with isPersonal false, so the grid falls back to
    // showing bottomSpacing instead of items.
    val (recommendations, isPersonal: Boolean) = when (discoveryState) {
        is no.fenrivex.android.recommendations.DiscoveryState.Success -> discoveryState.items to discoveryState.isPersonal
        is no.fenrivex.android.recommendations.DiscoveryState.Error, null -> persistentListOf<DiscoveryItem>() to false
    }

    // Clear advertisingBannerPool and preload items on state change
    LaunchedEffect(advertisingPlacements, recommendations) {
        // The pool is emptied first, so each change of placements or recommendations starts from
        // an empty pool before the new preload.
        advertisingBannerPool.clear()
        // Only the first placement is used, and a null or empty list skips preloading. For items
        // [Ad, External, Native], indexOfFirst gives 2 and preload(2, data) runs. With no native
        // item it gives -1 and nothing is preloaded.
        advertisingPlacements?.firstOrNull()?.let { advertisingData ->
            val nativeAdIndex = recommendations.indexOfFirst { it is DiscoveryNativeItem }
            // Prepare ad item for downloading and caching
            if (nativeAdIndex >= 0) advertisingBannerPool.preload(nativeAdIndex, advertisingData)
        }
    }

    // Remembering the bound reference keeps the same lambda across recompositions, as long as the
    // view model stays the same.
    val onItemVisible = remember(discoverViewModel) { discoverViewModel::onItemDisplayed }

    DiscoverGridComposable(
        modifier,
        largeHeaderPadding,
        state,
        recommendations,
        isPersonal,
        content,
        bottomSpacing,
        onClick,
        onItemVisible,
        paddingValues,
        horizontalArrangement,
        advertisingPlacements,
        advertisingBannerPool
    )
}

@Preview
@Composable
fun DiscoverGridComposablePreview() {
    // The preview initializes AppEnvironment with the preview context before anything in the theme
    // is composed.
    AppEnvironment.initialize(
        LocalContext.current,
        no.fenrivex.dna.R.bool.isTablet,
        true,
        true,
        "debug",
        "dev",
        null,
        null
    )
    FinnTheme {
        // With an empty list, the preview renders only the content slot and the bottom spacing.
        DiscoverGridComposable(
            largeHeaderPadding = false,
            onClick = {},
            paddingValues = PaddingValues(
                horizontal = FinnTheme.dimensions.paddingMedium,
            ),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            onItemVisible = {},
            content = {},
            bottomSpacing = {},
            recommendations = persistentListOf(),
            isPersonal = true,
            advertisingBannerPool = rememberAdvertisingBannerPool(true),
            advertisingPlacements = null
        )
    }
}

@Composable
private fun DiscoverGridComposable(
    modifier: Modifier = Modifier,
    largeHeaderPadding: Boolean,
    state: LazyGridState = rememberLazyGridState(),
    recommendations: ImmutableList<DiscoveryItem>,
    isPersonal: Boolean,
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemVisible: (DiscoveryItem) -> Unit,
    paddingValues: PaddingValues,
    horizontalArrangement: Arrangement.Horizontal,
    advertisingPlacements: List<AdvertisingData>?,
    advertisingBannerPool: BannerPool
) {
    FinnTheme {
        // The grid has two fixed columns, so full-width rows use a span of 2.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = state,
            contentPadding = paddingValues,
            horizontalArrangement = horizontalArrangement,
        ) {
            // Caller content always comes first, even when there are no recommendations.
            item(span = { GridItemSpan(2) }) {
                content()
            }

            if (recommendations.isNotEmpty()) {
                item(span = { GridItemSpan(2) }) {
                    DiscoverTextHeader(
                        modifier = modifier,
                        largeTopPadding = largeHeaderPadding,
                        isPersonal = isPersonal,
                    )
                }
                // Keys come from item.id, so ids must be unique within the list, because a lazy
                // grid rejects duplicate keys. A span of 1 places two items per row.
                itemsIndexed(
                    items = recommendations,
                    key = { _, item -> item.id },
                    span = { _, _, -> GridItemSpan(1) }
                ) { index, item ->
                    when (item) {
                        is DiscoveryAdItem -> {
                            // Bottom padding is added to the caller's modifier, which is also the
                            // modifier given to the header.
                            val modifierGridDisplayModifier = modifier.padding(bottom = FinnTheme.dimensions.paddingLarge)
                            no.fenrivex.android.recommendations.DiscoveryAdItem(
                                modifier = modifierGridDisplayModifier.isVisiblePercentage(0.5f) { isVisible ->
                                    if (isVisible) {
                                        // Only the true case of the visibility callback is passed
                                        // on, with the threshold set at 0.5f.
                                        onItemVisible(item)
                                    }
                                },
                                recommendation = item,
                                onClick = onClick
                            )
                        }

                        is DiscoveryExternalItem -> {
                            val modifierGridDisplayModifier = modifier.padding(bottom = FinnTheme.dimensions.paddingLarge)
                            ExternalDiscovery(
                                modifier = modifierGridDisplayModifier.isVisiblePercentage(0.5f) { isVisible ->
                                    if (isVisible) {
                                        onItemVisible(item)
                                    }
                                },
                                item = item,
                                onItemClicked = onClick
                            )
                        }

                        is DiscoveryNativeItem -> {
                            // This local content shadows the content slot parameter inside this
                            // branch.
                            val content = item.content

                            // A native item without content draws nothing, which leaves its grid
                            // cell empty.
                            if (content != null) {
                                // This branch starts from a fresh Modifier, unlike the other
                                // branches, which start from the caller's modifier.
                                val modifierGridDisplayModifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingLarge)
                                // Keying on advertisingPlacements rebuilds the ad view and its
                                // remembered data whenever the placements change.
                                key(advertisingPlacements) {
                                    // The position is the index within recommendations, the same
                                    // index used for preload above, so both refer to the same
                                    // slot. When there is no placement, AdvertisingData.NO_DATA is
                                    // passed instead.
                                    AdvertisingItemView(
                                        modifier = modifierGridDisplayModifier.isVisiblePercentage(0.5f) { isVisible ->
                                            if (isVisible) {
                                                onItemVisible(item)
                                            }
                                        },
                                        advertisingData = remember(advertisingPlacements) { advertisingPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA },
                                        position = index,
                                        bannerPool = advertisingBannerPool
                                    )
                                }
                            }
                        }

                        is UnsupportedDiscoveryItem -> {
                        }
                    }
                }
            } else {
                // No items spacing
                item(span = { GridItemSpan(2) }) {
                    // This is reached only when the list is empty, including the error and null
                    // states.
                    bottomSpacing()
                }
            }
        }
    }
}
