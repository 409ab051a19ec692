/*
 * Renders the follow page. The view-model entry point reads state, gets the tracking helper from
 * Koin and passes both to a stateless FollowPageContent, with a snackbar overlay that reports
 * errors and offers a retry. While loading, the stateless content shows a spinner. Otherwise it
 * shows a collapsing header, sticky tabs and a two-page pager with the following and follower
 * lists, plus a block-follower sheet when the state holds one. User actions leave only as
 * FollowPageInteraction values through onEvent, and analytics leave as PulseEvent values through
 * onTrack. Page index 0 (following) and 1 (followers) ties the tabs, pager pages and page-view
 * tracking together.
 */
package com.oblera.nmp.follow.page.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ripple
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.follow.FollowTracking
import com.oblera.nmp.follow.page.FollowPageViewModel
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSpinnerSize
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.ui.components.compose.StickyContentScaffold
import org.koin.core.context.GlobalContext
import theme.FinnTheme

/**
 * Stateful overload, told apart from the stateless FollowPageContent by its viewModel parameter.
 * It collects the state flow, so each new state value recomposes the page. The two list scroll
 * states come from the view model, not from the stateless overload's remembered defaults.
 */
@Composable
internal fun FollowPageContent(
    viewModel: FollowPageViewModel,
    onEvent: (FollowPageInteraction) -> (Unit)
) {
    val state by viewModel.state.collectAsState()
    // The helper is resolved from the Koin root scope inside remember, so the lookup runs once per
    // composition instead of on every recomposition. Its track method is then passed down as
    // onTrack.
    val helper = remember { GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>() }
    // The Box stacks the snackbar host after the page content, so the snackbar draws above it,
    // aligned to the bottom centre.
    Box(contentAlignment = Alignment.TopStart) {
        FollowPageContent(
            state = state,
            followerListState = viewModel.followerListState,
            followingListState = viewModel.followingListState,
            onTrack = helper::track,
            onEvent = onEvent
        )

        // Only the snackbar part is wrapped in FinnTheme. The page content keeps the Warp theme
        // values it reads directly.
        FinnTheme {
            FinnSnackbarHost(
                modifier = Modifier.align(Alignment.BottomCenter),
                hostState = viewModel.snackbarHostState
            )

            // Both strings are resolved here in composition, because stringResource is composable
            // and cannot be called inside the LaunchedEffect coroutine below.
            val errorText = stringResource(no.fenrivex.dna.R.string.generic_error)
            val retryText = stringResource(no.fenrivex.trust.R.string.trust_retry_button)
            // The effect restarts whenever state.error changes to a different value. A null error
            // shows nothing, and an unchanged error does not show the snackbar again on
            // recomposition.
            LaunchedEffect(state.error) {
                state.error?.let {
                    // Suspends until the snackbar closes, returning a SnackbarResult that tells a
                    // dismissal apart from a tap on the retry action.
                    val result = viewModel.snackbarHostState.showFinnSnackbar(
                        FinnSnackbarVisuals(
                            message = errorText,
                            duration = SnackbarDuration.Long,
                            actionLabel = retryText,
                            withDismissAction = true
                        )
                    )
                    when (result) {
                        SnackbarResult.Dismissed -> {}
                        // Retry sends the failed event again. Dismissing leaves the error in state, so
                        // no further snackbar appears until the error value changes.
                        SnackbarResult.ActionPerformed -> it.retryAction?.let(onEvent)
                    }
                }
            }
        }
    }
}

/**
 * Caption shown in the collapsing part of the page. Its body string is parsed as HTML, and a tap
 * on any link in it sends OpenSettings, whatever the link's target.
 */
@Composable
private fun Header(onEvent: (FollowPageInteraction) -> (Unit)) {
    Column(
        modifier = Modifier
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val text = stringResource(id = R.string.follow_page_header_body)
        val textLinkStyle = getTextLinkStyle()
        // Keyed on onEvent, so the listener is rebuilt only when a different callback arrives, not
        // on every recomposition.
        val listener = remember(onEvent) {
            LinkInteractionListener {
                onEvent(OpenSettings)
            }
        }
        // Width is capped at 600dp so the caption does not stretch across wide screens.
        WarpText(
            modifier = Modifier.widthIn(max = 600.dp),
            text = AnnotatedString.fromHtml(text, textLinkStyle, listener),
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Hosts the two lists in a horizontal pager that shares pagerState with Tabs. Swiping here moves
 * the selected tab, and tapping a tab moves the page.
 */
@Composable
private fun Pager(
    pagerState: PagerState,
    state: FollowPageState,
    followingListState: LazyListState,
    followerListState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only indices 0 and 1 draw content. FollowContent creates the pager with a page count of
        // 2, so every page index lands in one of these two branches.
        HorizontalPager(state = pagerState, verticalAlignment = Alignment.Top) { page ->
            when (page) {
                0 -> FollowingList(
                    state = state,
                    listState = followingListState,
                    onEvent = onEvent,
                    onTrack = onTrack
                )

                1 -> FollowerList(
                    state = state,
                    listState = followerListState,
                    onEvent = onEvent,
                    onTrack = onTrack
                )
            }
        }
    }
}

/**
 * Following tab: an error flag replaces the whole list with ErrorContent, otherwise it shows the
 * followed sellers or an empty message.
 */
@Composable
private fun FollowingList(
    state: FollowPageState,
    listState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit
) {
    // The retry button on the error view sends LoadFollowing with argument 0.
    if (state.followingState.error) {
        ErrorContent(onEvent, LoadFollowing(0))
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2
            )
        ) {
            // With an empty list, the LazyColumn still uses listState but holds one empty-state
            // item instead of seller rows.
            if (state.followingState.following.isNotEmpty()) {
                // Tapping the unfollow button records the tracking event before sending
                // Unfollow.
                items(state.followingState.following) {
                    SellerItem(
                        name = it.name,
                        avatarUrl = remember(it.imageUrl) { it.imageUrl },
                        userId = it.userId,
                        onEvent = onEvent,
                        action = {
                            WarpButton(
                                text = stringResource(id = R.string.unfollow_label),
                                style = WarpButtonStyle.Secondary,
                                onClick = {
                                    onTrack(
                                        FollowTracking.createClickUnFollow(
                                            tab = UnFollowTabName.FOLLOWING,
                                            userId = it.userId
                                        )
                                    )
                                    onEvent(Unfollow(it.userId))
                                }
                            )
                        }
                    )
                }
            } else {
                // Title and body resources specific to the following tab are passed into the
                // shared empty-state layout.
                item {
                    EmptyFollowContent(
                        titleRes = R.string.empty_following_title,
                        bodyRes = R.string.empty_following_body
                    )
                }
            }
        }
    }
}

/**
 * Followers tab, built the same way as FollowingList but reading followerState and using a
 * different row action.
 */
@Composable
private fun FollowerList(
    state: FollowPageState,
    listState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit
) {
    // On error, the retry button sends LoadFollowers with argument 0.
    if (state.followerState.error) {
        ErrorContent(onEvent, LoadFollowers(0))
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2
            )
        ) {
            if (state.followerState.followers.isNotEmpty()) {
                // This tab's button is labelled as block and sends ShowBlockFollowerDialog. It reuses the
                // unfollow tracking event, told apart only by the FOLLOWERS tab name.
                items(state.followerState.followers) {
                    SellerItem(
                        name = it.name,
                        avatarUrl = remember(it.imageUrl) { it.imageUrl },
                        userId = it.userId,
                        onEvent = onEvent,
                        action = {
                            WarpButton(
                                text = stringResource(id = R.string.remove_follower_label),
                                style = WarpButtonStyle.Secondary,
                                onClick = {
                                    onTrack(
                                        FollowTracking.createClickUnFollow(
                                            tab = UnFollowTabName.FOLLOWERS,
                                            userId = it.userId
                                        )
                                    )
                                    onEvent(
                                        ShowBlockFollowerDialog(
                                            it.userId,
                                            it.name
                                        )
                                    )
                                }
                            )
                        }
                    )
                }
            } else {
                item { FollowerEmptyItem() }
            }
        }
    }
}

/**
 * One row per seller. The avatar and the clickable name fill the free width, the caller's action
 * composable sits at the end, and a 1dp divider runs underneath. The row sends OpenProfile itself,
 * while the action slot decides what its own button sends.
 */
@Composable
internal fun SellerItem(
    name: String,
    avatarUrl: String?,
    userId: String,
    onEvent: (FollowPageInteraction) -> Unit,
    action: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space25),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this inner row all the width the action leaves over, so the action
            // button keeps its natural size at the end of the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The same placeholder drawable is shown while the image loads, when loading fails
                // and in previews, so every row always shows a round avatar of the
                // dimension-resource size.
                GlideImage(
                    imageModel = avatarUrl,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.follow_page_avatar_size))
                        .clip(CircleShape),
                    error = painterResource(id = no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                    placeHolder = painterResource(id = no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                    previewPlaceholder = no.fenrivex.dna.R.drawable.profile_avatar_placeholder
                )

                // Only the name is clickable, not the avatar. The click shows a ripple and reports
                // the Button role to accessibility services.
                WarpText(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember {
                                // The interaction source is remembered so the ripple state lasts
                                // across recompositions of this row.
                                MutableInteractionSource()
                            },
                            indication = ripple(),
                            role = Role.Button,
                            onClick = remember(userId, onEvent) {
                                { onEvent(OpenProfile(userId)) }
                            }
                        )
                        .padding(WarpTheme.dimensions.space1),
                    text = name,
                    style = WarpTextStyle.BodyStrong,
                    maxLines = 1
                )
            }

            action()
        }

        // A 1dp-high, full-width Spacer with a border-colour background acts as the divider under
        // each row.
        Spacer(
            modifier = Modifier
                .background(WarpTheme.colors.border.default)
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}

/**
 * Stateless page layout. When no list states are passed, each list gets one remembered here, so
 * scroll positions then live only as long as this composable.
 */
@Composable
internal fun FollowPageContent(
    state: FollowPageState,
    followerListState: LazyListState = rememberLazyListState(),
    followingListState: LazyListState = rememberLazyListState(),
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit
) {
    // exitUntilCollapsed lets the medium top bar shrink as content scrolls up and expand again
    // only once the content is scrolled back to the top. It works only because the content Box
    // below is connected through nestedScroll.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    Scaffold(
        topBar = {
            MediumTopAppBar(
                title = { TopAppBarTitle() },
                navigationIcon = { TopBarNavigationIcon(onEvent) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = WarpTheme.colors.background.default,
                    scrolledContainerColor = WarpTheme.colors.background.default,
                    navigationIconContentColor = WarpTheme.colors.icon.default,
                    titleContentColor = WarpTheme.colors.text.default,
                    actionIconContentColor = WarpTheme.colors.icon.default
                ),
                scrollBehavior = scrollBehavior
            )
        }
    ) { contentPadding ->

        Box(
            modifier = Modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding(contentPadding)
                .background(WarpTheme.colors.background.default)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // While loading, only the spinner is composed. FollowContent leaves the composition,
            // so its remembered pager state starts again at page 0 once loading ends.
            if (state.loading) {
                WarpSpinner(
                    modifier = Modifier.align(Alignment.Center),
                    size = WarpSpinnerSize.Large
                )
            } else {
                // FollowContent is drawn first so the bottom sheet, when present, is composed
                // after it.
                FollowContent(state, followingListState, followerListState, onEvent, onTrack)

                // The sheet state is created whether or not a sheet is shown. It is kept while
                // blockFollower switches between null and non-null, and dropped only while
                // loading.
                val sheetState = rememberModalBottomSheetState()
                // The sheet appears only while state.blockFollower is non-null. It goes away when
                // the state clears that field, not on its own.
                if (state.blockFollower != null) BlockFollowerBottomSheet(
                    state = state.blockFollower,
                    sheetState = sheetState,
                    onEvent = onEvent
                )
            }
        }
    }
}

/**
 * Owns the pager state and shares it between the sticky Tabs and the Pager, so both always agree
 * on the current page. It also sends a page-view tracking event for the visible tab.
 */
@Composable
internal fun FollowContent(
    state: FollowPageState,
    followingListState: LazyListState,
    followerListState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit
) {
    // Two pages, starting on the following list at index 0.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { 2 })

    // Keyed on currentPage, so one view event is sent on first composition and one more each time
    // the page changes. For example, swiping from page 0 to page 1 sends a view event named
    // "Followers list", and swiping back sends "Following list".
    LaunchedEffect(key1 = pagerState.currentPage, block = {
        when (pagerState.currentPage) {
            0 -> onTrack(FollowTracking.createViewFollowPage("Following list"))
            1 -> onTrack(FollowTracking.createViewFollowPage("Followers list"))
        }
    })

    // Header goes into the collapsing slot, Tabs into the sticky slot and the Pager into the
    // expanding slot.
    StickyContentScaffold(
        collapsingContent = {
            Header(onEvent)
        },
        stickyContent = {
            Tabs(pagerState, state)
        },
        expandingContent = {
            Pager(pagerState, state, followingListState, followerListState, onEvent, onTrack)
        }
    )
}

/**
 * Tab row tied to the pager state. The selected tab follows pagerState.currentPage, and each tab's
 * label includes that list's totalCount from state.
 */
@Composable
private fun Tabs(
    pagerState: PagerState,
    state: FollowPageState
) {
    // Pager scrolling suspends, so tab clicks launch it in a scope tied to this composable.
    val scope = rememberCoroutineScope()

    WarpTabRow(selectedTabIndex = pagerState.currentPage) {
        // Tab 0 is selected exactly when the pager is on page 0. Its click moves the pager through
        // the scrollToFollowingPage extension on PagerState.
        WarpTab(
            onClick = { scope.launch { pagerState.scrollToFollowingPage() } },
            selected = pagerState.currentPage == 0,
            text = stringResource(
                id = R.string.following_tab,
                state.followingState.totalCount
            ),
        )
        // Tab 1 mirrors tab 0 for the followers page and uses the follower totalCount.
        WarpTab(
            onClick = { scope.launch { pagerState.scrollToFollowersPage() } },
            selected = pagerState.currentPage == 1,
            text = stringResource(
                id = R.string.follower_tab,
                state.followerState.totalCount
            ),
        )
    }
}

/**
 * Shared error view for both tabs. It shows a graphic and a general error message, and its retry
 * button sends whatever retryAction the caller supplies.
 */
@Composable
internal fun ErrorContent(
    onEvent: (FollowPageInteraction) -> Unit,
    retryAction: FollowPageInteraction
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative graphic. contentDescription is null, so accessibility services skip it.
        Image(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
            painter = painterResource(id = no.fenrivex.dna.R.drawable.nmp_error_graphic),
            contentDescription = null
        )

        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
            text = stringResource(
                id = no.fenrivex.trust.R.string.trust_error_general
            ),
            style = WarpTextStyle.Title3
        )

        WarpButton(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
            text = stringResource(id = no.fenrivex.trust.R.string.trust_retry_button),
            onClick = { onEvent(retryAction) }
        )
    }
}

/**
 * Shared empty-state layout: a graphic, then a title and a body from the given string resources,
 * all centred horizontally.
 */
@Composable
internal fun EmptyFollowContent(@StringRes titleRes: Int, @StringRes bodyRes: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unlike the error graphic, this image has no top padding of its own, so only the column's
        // top padding places it.
        Image(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.nmp_empty_graphic),
            contentDescription = null
        )

        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
            text = stringResource(id = titleRes),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center
        )

        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            text = stringResource(id = bodyRes),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center
        )
    }
}
