/*
 * Renders a public profile screen with a collapsing header, a sticky two-tab row and a horizontal
 * pager holding a listings page and a reviews page. ProfileContent creates one PagerState and
 * passes it to both Tabs and Pager, so tapping a tab scrolls the pager and swiping the pager
 * updates the selected tab. A page-view tracking event is sent through onTrack whenever the
 * current page changes. All data is read from ProfileState, and nullable sub-states fall back to
 * an anonymous name, an empty list or a zero count.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.foundation.shared.utils.SdrnUtils
import com.oblera.nmp.profile.publicprofile.UserSummary
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.launch

import no.fenrivex.android.profile.ProfileTracking
import no.fenrivex.android.profile.R as ProfileR
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trust.R as TrustR
import no.fenrivex.ui.components.compose.StickyContentScaffold

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProfileContent(
    paddingValues: PaddingValues,
    state: ProfileState,
    reviewListState: LazyListState = rememberLazyListState(),
    listingsListState: LazyStaggeredGridState = remember { LazyStaggeredGridState() },
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    // The page count is fixed at 2, and indices 0 (listings) and 1 (reviews) must match the when
    // branches here, in Pager and in Tabs.
    val pagerState: PagerState = rememberPagerState { 2 }
    // Keyed only on currentPage, so the effect runs once on first composition for page 0 and again
    // on every page change. If listingState, its paging or trustState is still null at that
    // moment, no event is sent, and it is not retried when the data arrives later, because the
    // state is not a key.
    LaunchedEffect(pagerState.currentPage) {
        when (pagerState.currentPage) {
            0 -> state.listingState?.paging?.let { paging ->
                onTrack(
                    ProfileTracking.createViewProfileListings(
                        totalNumberOfListings = paging.totalCount,
                    ),
                )
            }

            1 -> state.trustState?.let { trustState ->
                onTrack(
                    ProfileTracking.createViewProfileReviews(
                        totalNumberOfReviews = trustState.numberOfReviews,
                    ),
                )
            }
        }
    }
    // Header scrolls away, Tabs stays pinned and Pager fills the remaining space; the background
    // and insets are applied to the whole scaffold.
    StickyContentScaffold(
        modifier =
            Modifier
                .background(WarpTheme.colors.background.default)
                .padding(paddingValues)
                .fillMaxSize(),
        collapsingContent = {
            Header(state)
        },
        stickyContent = {
            Tabs(pagerState, state)
        },
        expandingContent = {
            Pager(
                pagerState = pagerState,
                state = state,
                reviewListState = reviewListState,
                listingsListState = listingsListState,
                onTrack = onTrack,
                onEvent = onEvent,
            )
        },
    )
}

@Composable
fun Header(state: ProfileState) {
    Column(
        modifier =
            Modifier
                .padding(top = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Score and reviewCount are null whenever trustState or its summary is missing, so
        // UserSummary must handle absent trust data.
        UserSummary(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = WarpTheme.dimensions.space4,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space4,
                        bottom = WarpTheme.dimensions.space4,
                    ),
            state = state.userSummaryState,
            score = state.trustState?.summary?.rating,
            reviewCount = state.trustState?.summary?.numberOfReviews,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Pager(
    pagerState: PagerState,
    state: ProfileState,
    reviewListState: LazyListState,
    listingsListState: LazyStaggeredGridState,
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each page is composed lazily by the pager, so the list and grid states passed from
        // ProfileContent keep scroll positions across page switches.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
        ) { page ->
            when (page) {
                // Without a user summary name, the anonymous-user string is shown, and missing
                // listing state yields an empty grid rather than no page.
                0 ->
                    ListingList(
                        name =
                            state.userSummaryState?.name
                                ?: stringResource(TrustR.string.trust_anonymous_user),
                        listings = state.listingState?.listings ?: emptyList(),
                        gridState = listingsListState,
                        onEvent = onEvent,
                    )

                // ReviewList gets both the summary and the whole trustState, plus the user id
                // passed through SdrnUtils.ensureSdrnUserId.
                1 ->
                    ReviewList(
                        name =
                            state.userSummaryState?.name ?: stringResource(
                                TrustR.string.trust_anonymous_user,
                            ),
                        userSdrn = SdrnUtils.ensureSdrnUserId(state.userId),
                        summaryState = state.trustState?.summary,
                        trustState = state.trustState,
                        listState = reviewListState,
                        onTrack = onTrack,
                        onEvent = onEvent,
                    )
            }
        }
    }
}

@Composable
fun Tabs(
    pagerState: PagerState,
    state: ProfileState,
) {
    // animateScrollToPage suspends, so clicks launch it in this composition-scoped coroutine
    // scope, which is cancelled when Tabs leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The row's selected index comes from the pager's current page, so it follows swipes as well
    // as clicks.
    WarpTabRow(pagerState.currentPage) {
        WarpTab(
            selected = pagerState.currentPage == 0,
            onClick = {
                coroutineScope.launch { pagerState.animateScrollToPage(0) }
            },
            text =
                stringResource(
                    ProfileR.string.profile_ads,
                    state.listingState?.paging?.totalCount ?: 0,
                ),
        )
        // The review count here comes from trustState.numberOfReviews, while Header reads
        // summary.numberOfReviews. Both tabs default their counts to 0 when state is missing; for
        // example, a null trustState formats profile_feedbacks with 0.
        WarpTab(
            selected = pagerState.currentPage == 1,
            onClick = {
                coroutineScope.launch { pagerState.animateScrollToPage(1) }
            },
            text =
                stringResource(
                    ProfileR.string.profile_feedbacks,
                    state.trustState?.numberOfReviews ?: 0,
                ),
        )
    }
}
