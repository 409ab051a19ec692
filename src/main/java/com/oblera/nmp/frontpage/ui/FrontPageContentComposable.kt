/*
 * Renders the front page body: it keeps an advertising banner pool in step with the incoming
 * banner-pool state, builds a modifier that lets full-width items reach past the side padding, and
 * passes all section states on to FrontPageContent. The favorites snackbar handler is built from
 * the given snackbar host and offered to descendants through a composition local, so favorite
 * actions deep in the content report through that same host.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.offset
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import org.koin.androidx.compose.get

/**
 * Every section state comes from the caller, and user actions go back only through onUiEvent; the
 * logger defaults to the one Koin resolves.
 */
@Composable
internal fun FrontPageContentComposable(
    paddingValues: PaddingValues,
    screenState: FrontPageViewState,
    gridState: LazyGridState,
    contentCardState: ContentCardState,
    transactionJourneyRecommerceState: TransactionJourneyViewState,
    transactionJourneyMobilityState: TransactionJourneyViewState,
    savedSearchesState: SavedSearchesViewState,
    orchestratedContentsViewState: OrchestratedContentsViewState,
    snackBarHostState: FinnSnackbarHostState,
    onUiEvent: (UiEvent) -> Unit,
    logger: NmpLogWrapper = get(),
    bannersPoolState: BannersPoolState,
) {
    val favoritesSnackbar = rememberFavoriteSnackbarHandler(snackBarHostState)
    val advertisingBannerPool = rememberAdvertisingBannerPool(enabled = true)

    // Keyed on the pool state, so the effect is cancelled and rerun whenever a different state
    // arrives; Empty drops every held banner, while Preload loads each placement under its own
    // index.
    LaunchedEffect(bannersPoolState) {
        when (bannersPoolState) {
            BannersPoolState.Empty -> advertisingBannerPool.clear()
            is BannersPoolState.Preload -> {
                bannersPoolState.placements.forEach { placement ->
                    advertisingBannerPool.preload(placement.index, placement.advertisingData)
                }
            }
        }
    }

    val space1 = WarpTheme.dimensions.space1
    // Widens the measurement by space1 on each side so full width content covers the side padding
    val fillMaxWidth = try {
        Modifier.layout { measurable, constraints ->
            val newConstraints =
                constraints.offset(horizontal = space1.roundToPx() * 2)
            val placeable = measurable.measure(newConstraints)
            // The reported width can exceed the incoming constraints; Compose then centres the
            // content in the parent's slot, so in the example above it spills 8px past each side.
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        }.fillMaxWidth() to false
    } catch (e: Throwable) {
        logger.e(
            "FrontPageContentComposable", IllegalStateException(
                "FrontPageContentComposable::removing side padding for full width component Caused exception, falling back to margins, avoiding crash with: ${e.message}"
            )
        )
        // The fallback keeps the plain modifier and sets containContent to true, so the content
        // keeps its margins instead of spanning the padding.
        Modifier to true
    }
    CompositionLocalProvider(
        LocalFavoriteSnackbarHandler provides favoritesSnackbar
    ) {
        FrontPageContent(
            frontPageState = screenState,
            paddingValues = paddingValues,
            advertisingBannerPool = advertisingBannerPool,
            onUiEvent = onUiEvent,
            gridState = gridState,
            snackBarHostState = snackBarHostState,
            recommercePayload = transactionJourneyRecommerceState,
            mobilityPayload = transactionJourneyMobilityState,
            contentCardState = contentCardState,
            savedSearchesState = savedSearchesState,
            logger = logger,
            orchestratedContentsViewState = orchestratedContentsViewState,
            fullWidth = fillMaxWidth.first,
            containContent = fillMaxWidth.second,
        )
    }
}

private fun onPullToRefresh(
    advertisingBannerPool: BannerPool,
    onUiEvent: (UiEvent) -> Unit
) {
    // Clearing comes first, so the pool holds no banners from the earlier load when the refresh
    // begins.
    advertisingBannerPool.clear()
    onUiEvent(UiEvent(action = FrontPageAction.RefreshMainContent))
}
