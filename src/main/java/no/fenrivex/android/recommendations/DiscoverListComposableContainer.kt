/*
 * Renders a discovery feed as a lazy column with a caller-supplied header, a personal-or-popular
 * title and one view per recommendation: ads, external items and native ad slots. The container
 * drives a DiscoverViewModel: it loads on first composition only if the view model has no state
 * yet, reloads whenever the non-null login flow emits, and calls loadMore when scrolling reaches
 * the list's end. A Success state is handed to DiscoverListComposable. A banner pool is shared
 * between a preload effect and the native ad slots, and items visible at half their area are
 * reported back through onItemDisplayed.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.skydoves.landscapist.glide.GlideImage

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon

import theme.FinnTheme

@Composable
fun DiscoverListComposableContainer(
    discoverViewModel: DiscoverViewModel,
    state: LazyListState = rememberLazyListState(),
    header: @Composable () -> Unit,
    request: DiscoverRequest,
    onClick: (DiscoveryItem) -> Unit,
    advertisingPlacements: List<AdvertisingData>?
) {
    // The one remembered pool is used both by the preload effect below and by the native ad slots
    // in the list.
    val pool = rememberAdvertisingBannerPool(true)

    // derivedStateOf reads layoutInfo on every scroll frame but only notifies readers when the
    // Boolean result flips, so the container does not recompose while scrolling.
    val reachedBottomState: State<Boolean> = remember {
        derivedStateOf { state.reachedBottom() }
    }

    // Keyed on Unit, so it starts once per entry into composition. The collect below never
    // returns, so this coroutine stays alive until the composable leaves.
    LaunchedEffect(Unit) {
        // A view model that already holds a result, error or success, is not asked to load again
        // on re-entry.
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }
        // Each non-null login value triggers a full reload with the same request, replacing
        // whatever is currently listed.
        discoverViewModel.isLoggedIn.filterNotNull().collect {
            discoverViewModel.loadRecommendations(request)
        }
    }

    // Restarts only when the flag changes. loadMore therefore runs once per arrival at the end and
    // not again until new items or scrolling make the flag false and then true.
    LaunchedEffect(reachedBottomState.value) {
        if (reachedBottomState.value) {
            discoverViewModel.loadMore()
        }
    }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // collectAsState starts at null, so nothing is drawn until the view model publishes a state.
    when (val response = discoverViewModel.state.collectAsState(null).value) {
        null -> {
        }

        is DiscoveryState.Error -> {
            // Returning from the composable leaves the error case with no UI at all, not even the
            // header.
            return
        }

        is DiscoveryState.Success -> {
            val recommendations = response.items
            // Preloads the banner for the first native ad slot in the list
            LaunchedEffect(advertisingPlacements, recommendations) {
                // The pool is emptied whenever placements or items change, so banners prepared for
                // an earlier list are not reused.
                pool.clear()
                advertisingPlacements?.firstOrNull()?.let { data ->
                    val index = recommendations.indexOfFirst { it is DiscoveryNativeItem }.takeIf { it >= 0 }
                    index?.let { pool.preload(index, data) }
                }
            }

            DiscoverListComposable(
                state = state,
                recommendations = response.items,
                isPersonal = response.isPersonal,
                header = header,
                onClick = onClick,
                onItemVisible = discoverViewModel::onItemDisplayed,
                advertisingBannerPool = pool,
                advertisingPlacements = advertisingPlacements
            )
        }
    }
}

@Composable
fun DiscoveryAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    onClick: (DiscoveryItem) -> Unit,
) {
    // The tracking vertical is recomputed only when the ad type changes.
    val verticalHelper: PulseVertical = remember(recommendation.adType) {
        PulseVerticalHelper.verticalFromAdType(recommendation.adType)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick(recommendation) },
        contentAlignment = Alignment.TopStart,
    ) {
        // A p4p label wins over a cms label; the ribbon style is chosen from the label text
        // itself.
        val ribbonLabel = recommendation.overlay?.p4p?.label ?: recommendation.overlay?.cms?.label
        if (ribbonLabel != null) {
            StatusRibbon(
                Ribbon(
                    text = ribbonLabel,
                    style = RibbonStyle.fromString(ribbonLabel),
                ),
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                DiscoverImage(recommendation)
                // Aligned inside the image box, so the favorite toggle sits over the image's
                // top-right corner.
                FavoriteButton(
                    modifier = Modifier.align(Alignment.TopEnd),
                    adId = recommendation.id.toLong(),
                    onImage = true,
                    trackingData = FavoritesTrackingParams(vertical = verticalHelper),
                )
                // The price badge overlays the image's bottom-left corner; the total line further
                // down is separate and only appears when a total exists.
                recommendation.price?.let { price ->
                    PriceLabel(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(
                                start = FinnTheme.dimensions.paddingSmall,
                                bottom = FinnTheme.dimensions.paddingSmall,
                            ),
                        price = price,
                    )
                }
            }
            // The location stays on one line and is cut with an ellipsis rather than wrapped.
            recommendation.location?.let {
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                    color = FinnTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = FinnTheme.typography.detail,
                    text = it,
                )
            }

            recommendation.description?.let { description ->
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                    style = FinnTheme.typography.body,
                    color = FinnTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                    text = description,
                )
            }

            // The total line needs both a price and a non-null total. The total is converted with
            // toInt before formatBrandCurrency, with null as the second argument.
            recommendation.price?.let { price ->
                val total = price.total
                total?.let { total ->
                    Text(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                        style = FinnTheme.typography.detailStrong,
                        color = FinnTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        text = stringResource(
                            id = R.string.recommendations_total_price,
                            formatBrandCurrency(total.toInt(), null),
                        ),
                    )
                }
            }

            // Size is hidden when its value is empty or contains the NO_VALUE marker.
            recommendation.size?.value?.takeUnless { it.isEmpty() || it.contains("NO_VALUE") }?.let {
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                    style = FinnTheme.typography.detail,
                    color = FinnTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    text = it,
                )
            }
        }
    }
}

@Composable
private fun PriceLabel(
    modifier: Modifier,
    price: Price
) {
    // Clipping comes before background, so the dark overlay follows the rounded corners instead of
    // filling a rectangle.
    Box(
        modifier = modifier
            .clip(FinnTheme.shapes.roundedCornerMedium)
            .background(colorResource(no.fenrivex.dna.R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            modifier = Modifier
                .padding(vertical = FinnTheme.dimensions.paddingXSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = FinnTheme.typography.captionStrong,
            text = price.toFormattedString(),
        )
    }
}

@Preview
@Composable
fun DiscoverComposablePreview() {
    AppEnvironment.initialize(
        LocalContext.current,
        no.fenrivex.dna.R.bool.isTablet,
        true,
        true,
        "debug",
        "dev",
        null,
        null,
    )

    FinnTheme {
    }
}

@Composable
internal fun DiscoverListComposable(
    state: LazyListState = rememberLazyListState(),
    recommendations: ImmutableList<DiscoveryItem>,
    isPersonal: Boolean,
    header: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemVisible: (DiscoveryItem) -> Unit,
    advertisingPlacements: List<AdvertisingData>?,
    advertisingBannerPool: BannerPool,
) {
    // The header and title take list positions 0 and 1. LazyListState indices for recommendations
    // are therefore offset by 2, while the itemsIndexed index below is 0-based.
    FinnTheme {
        LazyColumn(
            state = state,
            contentPadding = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium),
        ) {
            item { header() }
            item { DiscoverTextHeader(isPersonal = isPersonal) }
            // Items are keyed by id, so ids must be unique within the list: Compose rejects
            // duplicate keys. Keys also let items keep their state across reloads.
            itemsIndexed(
                recommendations,
                key = { _, recommendation -> recommendation.id },
            ) { index, recommendation ->
                when (recommendation) {
                    is DiscoveryAdItem -> no.fenrivex.android.recommendations.DiscoveryAdItem(
                        modifier = Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingLarge)
                            .isVisiblePercentage(0.5f) { visible ->
                                if (visible) onItemVisible(recommendation)
                            },
                        recommendation = recommendation,
                        onClick = onClick,
                    )

                    is DiscoveryExternalItem -> ExternalDiscovery(
                        Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingLarge)
                            .isVisiblePercentage(0.5f) { visible ->
                                if (visible) onItemVisible(recommendation)
                            },
                        recommendation,
                        onClick,
                    )

                    is DiscoveryNativeItem -> {
                        // Native items without content emit nothing and take no space in the list.
                        if (recommendation.content != null) {
                            val modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingLarge)
                                .isVisiblePercentage(0.5f) { visible ->
                                    if (visible) onItemVisible(recommendation)
                                }
                            // Keyed on advertisingPlacements, so placements that arrive or change
                            // later reach an item already shown. A null or empty list falls back
                            // to NO_DATA.
                            val data = remember(advertisingPlacements) {
                                advertisingPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA
                            }
                            // key restarts AdvertisingItemView's internal state whenever the
                            // chosen placement changes, instead of reusing state built for the old
                            // one.
                            key(data) {
                                AdvertisingItemView(modifier, data, index, advertisingBannerPool)
                            }
                        }
                    }

                    is UnsupportedDiscoveryItem -> {
                    }
                }
            }
        }
    }
}

@Composable
private fun DiscoverImage(recommendation: DiscoveryAdItem) {
    // Width and height are snapped to the closest supported ratio, so the image box has a
    // predictable shape. It is recomputed only when the image changes.
    val aspectRatio = remember(recommendation.image) {
        AspectRatioUtil.getClosestAspectRatio(recommendation.image.width, recommendation.image.height)
    }
    // The URL is resolved with the image's own width and height through the width dimension
    // option, and remembered per image.
    val imageUrl = remember(recommendation.image) {
        UrlResolver(recommendation.image.url, UrlResolver.AddUrlDim.WIDTH)
            .resolveUrl(recommendation.image.width, recommendation.image.height)
    }
    // Scalable images are cropped to fill the box; others are shown whole inside it.
    GlideImage(
        imageModel = imageUrl,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(FinnTheme.shapes.roundedCornerSmall)
            .border(
                FinnTheme.dimensions.thumbnailBorder,
                FinnTheme.colors.decorationSubtle,
                FinnTheme.shapes.roundedCornerSmall,
            ),
        contentScale = if (recommendation.image.scalable) ContentScale.Crop else ContentScale.Inside,
        previewPlaceholder = R.drawable.image_placeholder,
    )
}

@Composable
fun DiscoverTextHeader(
    modifier: Modifier = Modifier,
    largeTopPadding: Boolean = true,
    isPersonal: Boolean,
) {
    // largeTopPadding defaults to true, giving the large gap used in the feed; false gives the
    // medium-large gap.
    val topPadding = if (largeTopPadding) {
        FinnTheme.dimensions.paddingLarge
    } else {
        FinnTheme.dimensions.paddingMediumLarge
    }
    // The title reads as personal suggestions when the result is personal, otherwise as popular
    // ads.
    Text(
        modifier = modifier.padding(top = topPadding, bottom = FinnTheme.dimensions.paddingSmall),
        color = FinnTheme.colors.textPrimary,
        style = FinnTheme.typography.title3Strong,
        text = stringResource(
            if (isPersonal) no.fenrivex.dna.R.string.suggestions_to_you else no.fenrivex.dna.R.string.suggestions_popular_ads
        ),
    )
}

// True once the last visible item is the one `buffer` positions from the end, ignoring a list showing only its first item
private fun LazyListState.reachedBottom(buffer: Int = 1): Boolean {
    // Indices include the header and title items. With 20 recommendations, totalItemsCount is 22,
    // so the default buffer of 1 matches only when index 21 is visible. With no layout yet,
    // lastVisibleItem is null, and null equals no index, so the result is false.
    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
    return lastVisibleItem?.index != 0 && lastVisibleItem?.index == layoutInfo.totalItemsCount - buffer
}
