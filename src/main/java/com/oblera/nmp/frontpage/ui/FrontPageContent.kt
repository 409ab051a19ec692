/*
 * Front page body composable that forwards its state holders, callbacks and layout settings to
 * FrontPageContentComposableLambda. That call returns a composable lambda, which is invoked at
 * once in the same composition, so everything it draws belongs to this function's call site. No
 * value is changed on the way; only the parameter names differ.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.promotions.contentcard.repository.ContentCardState

/**
 * The body of the front page: the pull-to-refresh grid with all its sections.
 * fullWidth is the modifier that lets full-width rows reach the screen edges; containContent is set
 * when that modifier could not be built and the rows keep side margins instead.
 */
@Composable
internal fun FrontPageContent(
    frontPageState: FrontPageViewState,
    paddingValues: PaddingValues,
    advertisingBannerPool: BannerPool,
    onUiEvent: (UiEvent) -> Unit,
    gridState: LazyGridState,
    snackBarHostState: FinnSnackbarHostState,
    recommercePayload: TransactionJourneyViewState,
    mobilityPayload: TransactionJourneyViewState,
    contentCardState: ContentCardState,
    savedSearchesState: SavedSearchesViewState,
    logger: NmpLogWrapper,
    orchestratedContentsViewState: OrchestratedContentsViewState,
    fullWidth: Modifier,
    containContent: Boolean,
) {
    // Names map as follows: frontPageState becomes screenState, logger becomes nmpLogWrapper,
    // fullWidth becomes removeSidePaddingModifier and containContent becomes
    // onLayoutIssueSpecialMargin. Keep recommercePayload and mobilityPayload in their own slots,
    // since both have the same type and the compiler would not catch a swap.
    FrontPageContentComposableLambda(
        screenState = frontPageState,
        paddingValues = paddingValues,
        advertisingBannerPool = advertisingBannerPool,
        onUiEvent = onUiEvent,
        gridState = gridState,
        snackBarHostState = snackBarHostState,
        transactionJourneyRecommerceState = recommercePayload,
        transactionJourneyMobilityState = mobilityPayload,
        contentCardState = contentCardState,
        savedSearchesState = savedSearchesState,
        nmpLogWrapper = logger,
        orchestratedContentsViewState = orchestratedContentsViewState,
        removeSidePaddingModifier = fullWidth,
        onLayoutIssueSpecialMargin = containContent,
    )()
}
