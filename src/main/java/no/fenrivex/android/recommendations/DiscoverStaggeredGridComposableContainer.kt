/*
 * Shows recommendations in a two-column staggered grid and keeps them loaded and paged through a
 * DiscoverViewModel. The container starts the first load, reloads on login changes, asks for more
 * when scrolling reaches the bottom, and cancels requests when it leaves composition. It renders
 * only once the view model state is DiscoveryState.Success. It also preloads one banner into a
 * shared pool, and the grid later reads that banner back by item position. The grid places the
 * caller's content first, then an optional text header, then one cell per item, chosen by the
 * item's type.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.recommendations.jobs.JobAdItem
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem

import theme.FinnTheme

@Deprecated("Use DiscoverGridComposableContainer instead")
@Composable
fun DiscoverStaggeredGridComposableContainer(
    modifier: Modifier = Modifier,
    largeHeaderPadding: Boolean = true,
    discoverViewModel: DiscoverViewModel,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    paddingValues: PaddingValues =
        PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium),
    horizontalArrangement: Arrangement.Horizontal =
        Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    request: DiscoverRequest,
    onClick: (DiscoveryItem) -> Unit,
    isCustomHeaderPresent: Boolean = false,
    advertisingPlacements: List<AdvertisingData>?,
) {
    // A single pool is shared with the grid, so an ad preloaded here can be shown by
    // AdvertisingItemView at the same position.
    val advertisingBannerPool = rememberAdvertisingBannerPool(enabled = true)
    // derivedStateOf makes readers of lastItem recompose only when the index of the last visible
    // item changes, not on every scroll frame.
    val lastItem by remember { derivedStateOf { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }
    // The remember key is lastItem, so reachedBottom(state) is computed again only after the last
    // visible index moves.
    val reachedBottom by remember(lastItem) { derivedStateOf { reachedBottom(state) } }
    // Keyed on Unit, this runs once per entry into composition, and the collect below keeps it
    // running until the container leaves.
    LaunchedEffect(Unit) {
        // Loads only when the view model has no state yet, so an existing result is kept when the
        // container comes back into composition.
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }

        // Each non-null value from isLoggedIn reloads with the same request, so login changes
        // refresh the list.
        discoverViewModel.isLoggedIn
            .filterNotNull()
            .collect {
                discoverViewModel.loadRecommendations(request)
            }
    }
    // The effect restarts whenever reachedBottom changes, so loadMore is called on each change to
    // true and not again while it stays true.
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            discoverViewModel.loadMore()
        }
    }

    // Requests still running when the container is disposed are cancelled.
    DisposableEffect(Unit) { onDispose { discoverViewModel.cancelActiveRequests() } }

    val recommendations by discoverViewModel.state.collectAsState()
    if (recommendations is DiscoveryState.Success) {
        // An explicit cast is needed because recommendations is a delegated property, which Kotlin
        // cannot smart-cast after the check.
        val successState = recommendations as DiscoveryState.Success
        val items = successState.items

        // Preload an ad when the recommendations change
        LaunchedEffect(advertisingPlacements, items) {
            // Restarts whenever the placements or the items change, and clears the pool first so a
            // banner for an old position is not reused.
            advertisingBannerPool.clear()
            // Take the first configured ad
            val advertisingPlacement = advertisingPlacements?.firstOrNull()
            if (advertisingPlacement != null) {
                // Only the first native item gets a preloaded banner. For items [external, native,
                // native] the index is 1, and the later native cells load their banners on their
                // own.
                val nativeAdIndex = items.indexOfFirst { it is DiscoveryNativeItem }
                if (nativeAdIndex >= 0) {
                    advertisingBannerPool.preload(nativeAdIndex, advertisingPlacement)
                }
            }
        }

        // This call is made only in the Success branch, so loading and error states draw nothing
        // here.
        DiscoverStaggeredGridComposable(
            modifier = modifier,
            largeHeaderPadding = largeHeaderPadding,
            state = state,
            recommendations = items,
            isPersonal = successState.isPersonal,
            content = content,
            bottomSpacing = bottomSpacing,
            onClick = onClick,
            onItemVisible = remember(discoverViewModel) { discoverViewModel::onItemDisplayed },
            paddingValues = paddingValues,
            horizontalArrangement = horizontalArrangement,
            isCustomHeaderPresent = isCustomHeaderPresent,
            advertisingPlacements = advertisingPlacements,
            advertisingBannerPool = advertisingBannerPool,
        )
    }
}

@Preview
@Composable
fun DiscoverStaggeredGridComposablePreview() {
    // The environment is set up before the theme is read; the theme body is empty, so the preview
    // shows no grid.
    AppEnvironment.initialize(LocalContext.current, R.bool.isTablet, true, true, "debug", "dev", null)
    FinnTheme {
    }
}

@Deprecated("Use DiscoverGridComposable instead")
@Composable
internal fun DiscoverStaggeredGridComposable(
    modifier: Modifier = Modifier,
    largeHeaderPadding: Boolean,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    recommendations: ImmutableList<DiscoveryItem>,
    isPersonal: Boolean,
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemVisible: (DiscoveryItem) -> Unit,
    paddingValues: PaddingValues,
    horizontalArrangement: Arrangement.Horizontal,
    isCustomHeaderPresent: Boolean,
    advertisingPlacements: List<AdvertisingData>?,
    advertisingBannerPool: BannerPool,
) {
    FinnTheme {
        // The grid uses two fixed columns; full-line items span both and recommendation cells take
        // one lane each.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            state = state,
            contentPadding = paddingValues,
            horizontalArrangement = horizontalArrangement,
        ) {
            // The caller's content is always the first item, whether or not there are
            // recommendations.
            item(
                key = "content_item",
                span = StaggeredGridItemSpan.FullLine,
            ) { content() }
            // The header and the item cells are added only when the list is non-empty.
            if (recommendations.isNotEmpty()) {
                // A custom header supplied by the caller replaces the default text header.
                if (!isCustomHeaderPresent) {
                    item(
                        key = "text_header_item",
                        span = StaggeredGridItemSpan.FullLine,
                    ) {
                        DiscoverTextHeader(
                            modifier = modifier,
                            largeTopPadding = largeHeaderPadding,
                            isPersonal = isPersonal,
                        )
                    }
                }
                // Item ids act as lazy keys, so they must be unique and must differ from the fixed
                // keys above. position is the index in recommendations, the same index the
                // container used for preloading.
                itemsIndexed(
                    items = recommendations,
                    key = { _, item -> item.id },
                    span = { _, _ -> StaggeredGridItemSpan.SingleLane },
                ) { position, item ->
                    when (item) {
                        is DiscoveryAdItem -> {
                            // Job ads get medium bottom padding, and other ad types get large
                            // padding. Each cell reports itself through onItemVisible when the
                            // visibility callback gives true at the 0.5 threshold.
                            if (item.adType == "JOB") {
                                JobAdItem(
                                    modifier =
                                        Modifier
                                            .padding(
                                                bottom = FinnTheme.dimensions.paddingMedium,
                                            )
                                            .isVisiblePercentage(
                                                visibleThreshold = 0.5f,
                                            ) { isVisible ->
                                                if (isVisible) onItemVisible(item)
                                            },
                                    recommendation = item,
                                    onClick = onClick,
                                )
                            } else {
                                // The fully qualified name selects the composable with this name
                                // in this package rather than the model class imported above.
                                no.fenrivex.android.recommendations.DiscoveryAdItem(
                                    modifier =
                                        Modifier
                                            .padding(
                                                bottom = FinnTheme.dimensions.paddingLarge,
                                            )
                                            .isVisiblePercentage(
                                                visibleThreshold = 0.5f,
                                            ) { isVisible ->
                                                if (isVisible) onItemVisible(item)
                                            },
                                    recommendation = item,
                                    onClick = onClick,
                                )
                            }
                        }

                        is DiscoveryExternalItem -> {
                            // This cell builds on the modifier passed in by the caller, while the
                            // other cells start from a fresh Modifier.
                            ExternalDiscovery(
                                modifier =
                                    modifier
                                        .padding(
                                            bottom = FinnTheme.dimensions.paddingLarge,
                                        ).isVisiblePercentage(
                                            visibleThreshold = 0.5f,
                                        ) { isVisible ->
                                            if (isVisible) onItemVisible(item)
                                        },
                                item = item,
                                onItemClicked = onClick,
                            )
                        }

                        is DiscoveryNativeItem -> {
                            // A native item whose content is null renders nothing, although it
                            // still takes a key in the grid.
                            if (item.content != null) {
                                val modifierWithVisibility = Modifier
                                    .padding(
                                        bottom = FinnTheme.dimensions.paddingLarge,
                                    )
                                    .isVisiblePercentage(
                                        visibleThreshold = 0.5f,
                                    ) { isVisible ->
                                        if (isVisible) onItemVisible(item)
                                    }
                                // Take the first configured ad
                                val advertisingData = remember(advertisingPlacements) {
                                    // The pick is cached per placements list, and
                                    // AdvertisingData.NO_DATA stands in when no placement is
                                    // configured.
                                    advertisingPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA
                                }
                                // Keying on advertisingData drops and recreates the view when the
                                // chosen placement changes, instead of reusing state made for the
                                // old one.
                                key(advertisingData) {
                                    AdvertisingItemView(
                                        modifier = modifierWithVisibility,
                                        advertisingData = advertisingData,
                                        position = position,
                                        bannerPool = advertisingBannerPool,
                                    )
                                }
                            }
                        }

                        is UnsupportedDiscoveryItem -> Unit
                    }
                }
            } else {
                // Without recommendations only the bottom spacing follows the content
                item(
                    span = StaggeredGridItemSpan.FullLine,
                ) {
                    // This item has no explicit key and spans both columns.
                    bottomSpacing()
                }
            }
        }
    }
}
