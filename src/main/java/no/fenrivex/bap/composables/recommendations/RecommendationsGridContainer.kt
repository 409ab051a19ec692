/*
 * Shows a two-column grid of recommendations below content supplied by the caller, and drives a
 * DiscoverViewModel for loading, paging and reporting clicks and impressions.
 * RecommendationsGridContainer holds the effects: the first load, a reload whenever the login
 * state emits, loadMore on reaching the bottom, cancellation on dispose, and preloading of the ad
 * banner. It turns the view model's state into an item list and a personal flag, then hands them
 * to DiscoverGridComposable. DiscoverGridComposable has no state of its own and renders each item
 * by its type, and RecommendationsHeader chooses the header text.
 */
package no.fenrivex.bap.composables.recommendations

import android.content.Context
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.filterNotNull
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.android.recommendations.ExternalDiscovery
import no.fenrivex.android.recommendations.reachedBottom
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem
import no.fenrivex.suggestions.composables.recommendations.item.RecommendationAdItem
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * A null context makes item clicks do nothing, because onClick only reaches the view model inside
 * context?.let.
 */
@Composable
fun RecommendationsGridContainer(
    context: Context? = LocalContext.current,
    model: DiscoverViewModel = koinViewModel(),
    state: LazyGridState = rememberLazyGridState(),
    content: @Composable () -> Unit,
    bottomSpacing: @Composable () -> Unit,
    request: DiscoverRequest,
    useRedesign: Boolean = false,
    advertisingRecommendationPlacements: List<AdvertisingData>? = null
) {
    val discoverViewModel = model
    val bannerPool = rememberAdvertisingBannerPool(true)

    // derivedStateOf only notifies readers when the last visible index changes, so scrolling
    // within the same set of items causes no recomposition.
    val triggerIndex by remember {
        derivedStateOf {
            state.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
    }

    // The derived state is rebuilt under a new key each time the last visible index changes, so
    // reachedBottom is checked again as new items come into view.
    val reachedBottom: Boolean by remember(triggerIndex) {
        derivedStateOf {
            state.reachedBottom()
        }
    }

    // The effect is keyed on Unit, so it runs once each time the composable enters composition. It
    // only loads when the state is still null, so a view model that already holds results does not
    // fetch again. The collect then suspends for the rest of the effect, and every non-null
    // isLoggedIn emission reloads with the same request.
    LaunchedEffect(Unit) {
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }
        discoverViewModel.isLoggedIn
            .filterNotNull().collect {
                discoverViewModel.loadRecommendations(request)
            }
    }

    // The effect restarts only when reachedBottom changes. loadMore therefore fires once per
    // change to true, not on every recomposition while the grid stays at the bottom.
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            discoverViewModel.loadMore()
        }
    }

    // In-flight requests are cancelled when the grid leaves composition, so they do not outlive
    // the screen.
    DisposableEffect(Unit) {
        onDispose {
            discoverViewModel.cancelActiveRequests()
        }
    }
    // A null state means nothing has loaded yet.
    val safeState: DiscoveryState? = discoverViewModel.state.collectAsState().value
    // Error and null both give an empty list, so the grid shows bottomSpacing in place of the
    // header and items.
    val prepareRecommendations: ImmutableList<DiscoveryItem> = when (safeState) {
        is DiscoveryState.Success -> safeState.items
        is DiscoveryState.Error -> persistentListOf()
        null -> persistentListOf()
    }
    val isPersonalRecommendation: Boolean = when (safeState) {
        is DiscoveryState.Success -> safeState.isPersonal
        is DiscoveryState.Error -> false
        null -> false
    }

    // Preload the first ad placement at the position of the first native item
    LaunchedEffect(key1 = advertisingRecommendationPlacements, key2 = prepareRecommendations) {
        // Clearing first drops banners preloaded for the positions of an earlier list.
        bannerPool.clear()
        // Only the first placement is used, which matches what each native cell renders.
        advertisingRecommendationPlacements?.firstOrNull()?.let { banner ->
            val nativeItemIndex = prepareRecommendations
                .indexOfFirst { discoveryItem -> discoveryItem is DiscoveryNativeItem }
            // For items [Ad, Native, External], nativeItemIndex is 1 and the banner is preloaded
            // for position 1. That is the same index itemsIndexed gives the cell, because it
            // counts only recommendations and not the content or header items. With no native
            // item, indexOfFirst returns -1 and nothing is preloaded.
            if (nativeItemIndex >= 0) bannerPool.preload(nativeItemIndex, banner)
        }
    }

    FinnTheme {
        DiscoverGridComposable(
            state = state,
            recommendations = prepareRecommendations,
            isPersonal = isPersonalRecommendation,
            advertisingRecommendationPlacements = advertisingRecommendationPlacements,
            advertisingBannerPool = bannerPool,
            content = content,
            useRedesign = useRedesign,
            bottomSpacing = bottomSpacing,
            onClick = { discoveryItem ->
                context?.let { discoverViewModel.onItemClicked(it, discoveryItem) }
            },
            onItemDisplayed = discoverViewModel::onItemDisplayed
        )
    }
}


@Preview
@Composable
fun DiscoverGridComposablePreview() {
    // AppEnvironment is initialized with test and debug flags before the container is composed.
    // Context is null, so preview clicks are ignored.
    AppEnvironment.initialize(
        applicationContext = LocalContext.current,
        isTabletResourceId = R.bool.isTablet,
        isTestEnvironment = true,
        isDebug = true,
        buildType = "dev",
        environment = "STAGE",
        debugPrefs = null,
    )
    NMPTheme {
        RecommendationsGridContainer(
            context = null,
            state = rememberLazyGridState(),
            content = {},
            bottomSpacing = {},
            request = DiscoverRequest.General(EndpointName.DiscoverV3, pos = "android-ProfileScreen", chunkSize = 20),
        )
    }
}

/**
 * Renders the grid from the values passed in. Loading, paging and preloading all stay with the
 * caller.
 */
@Composable
internal fun DiscoverGridComposable(
    state: LazyGridState = rememberLazyGridState(),
    recommendations: ImmutableList<DiscoveryItem>,
    isPersonal: Boolean,
    advertisingRecommendationPlacements: List<AdvertisingData>?,
    advertisingBannerPool: BannerPool,
    content: @Composable () -> Unit,
    useRedesign: Boolean = false,
    bottomSpacing: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit
) {
    // Shared by every item cell, and each cell adds its own visibility callback on top.
    val itemPaddingModifier = Modifier
        .padding(
            start = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space1,
            bottom = WarpTheme.dimensions.space4
        )

    FinnTheme {
        // Layout: the content item spans both columns, then a full-width header, then one
        // recommendation per column. bottomSpacing appears only when the list is empty.
        LazyVerticalGrid(columns = GridCells.Fixed(2), state = state) {
            item(key = "content_item", span = { GridItemSpan(2) }) {
                content.invoke()
            }
            if (recommendations.isNotNullOrEmpty()) {
                item(key = "header_item", span = { GridItemSpan(2) }) {
                    RecommendationsHeader(isPersonal = isPersonal)
                }
                // The keys come from item.id. Compose lazy grids reject duplicate keys, so ids
                // must be unique within the list.
                itemsIndexed(
                    items = recommendations,
                    key = { _, item ->
                        item.id
                    },
                    span = { _, _ -> GridItemSpan(1) },
                    itemContent = { index, recommendation ->
                        when (recommendation) {
                            is DiscoveryAdItem -> {
                                RecommendationAdItem(
                                    modifier = itemPaddingModifier.isVisiblePercentage(0.5f) {
                                        // onItemDisplayed is only called when the callback
                                        // receives true. The same pattern repeats for the native
                                        // and external cells.
                                        if (it) onItemDisplayed(recommendation)
                                    },
                                    recommendation = recommendation,
                                    onClick = onClick,
                                    isChallenger = useRedesign
                                )
                            }

                            is DiscoveryNativeItem -> {
                                // A native item with null content still takes a grid cell, but the
                                // cell draws nothing.
                                if (recommendation.content != null) {
                                    // Every native item uses the first placement. Keyed on the
                                    // placements, so a later placement list is picked up.
                                    val bannerData = remember(advertisingRecommendationPlacements) {
                                        advertisingRecommendationPlacements?.firstOrNull()
                                            ?: AdvertisingData.NO_DATA
                                    }
                                    // Keying on bannerData discards the view's remembered state
                                    // when the placement changes, so an old banner is not reused
                                    // for new data.
                                    key(bannerData) {
                                        AdvertisingItemView(
                                            modifier = itemPaddingModifier.isVisiblePercentage(0.5f) {
                                                if (it) onItemDisplayed(recommendation)
                                            },
                                            advertisingData = bannerData,
                                            position = index,
                                            bannerPool = advertisingBannerPool,
                                        )
                                    }
                                }
                            }

                            is DiscoveryExternalItem -> {
                                ExternalDiscovery(
                                    modifier = itemPaddingModifier.isVisiblePercentage(0.5f) {
                                        if (it) onItemDisplayed(recommendation)
                                    },
                                    item = recommendation,
                                    onItemClicked = onClick
                                )
                            }

                            is UnsupportedDiscoveryItem -> {

                            }
                        }
                    }
                )
            } else {
                // Shown only when there are no recommendations, including while loading and after
                // an error.
                item(key = "bottom_spacing_item", span = { GridItemSpan(2) }) {
                    bottomSpacing.invoke()
                }
            }
        }
    }
}

@Composable
internal fun RecommendationsHeader(modifier: Modifier = Modifier, isPersonal: Boolean) {
    // A personal result set gets the personal heading; any other result gets the popular-ads
    // heading.
    Title(
        modifier = modifier.padding(all = WarpTheme.dimensions.space2),
        text = stringResource(if (isPersonal) R.string.suggestions_to_you else R.string.suggestions_popular_ads),
        style = WarpTextStyle.Title3
    )
}
