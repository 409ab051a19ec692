/*
 * Renders a user's public profile screen with Compose. UserPublicProfile connects a view model's
 * state flow, a pulse tracker taken from Koin's root scope and a snackbar host to the stateless
 * UserPublicProfileContent. That content draws a top bar with an optional follow button and
 * callout, the profile body, and loading or error views. Every user action goes back as a
 * PublicProfileEvent through onEvent, so the view model alone changes state. The first composition
 * sends LoadAll for the state's user id, and each new snackbarState is shown and its outcome
 * reported back as another event.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.follow.FollowTracking
import com.oblera.nmp.profile.publicprofile.UserPublicProfileViewModel
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.ImageSize
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.dna.R
import org.koin.core.context.GlobalContext
import theme.FinnTheme

@Composable
internal fun UserPublicProfile(viewModel: UserPublicProfileViewModel) {
    // Reading .value here makes the screen recompose on every emission of the view model's state
    // flow.
    val state = viewModel.state.collectAsState().value
    // The Koin lookup is remembered, so it runs once while this composable stays in the
    // composition instead of on every recomposition.
    val pulseTracker = remember { GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>() }

    // Keyed on the view model, this runs once per view model instance with the userId seen at that
    // first composition; a later change of userId alone does not reload.
    LaunchedEffect(viewModel) {
        viewModel.onEvent(PublicProfileEvent.LoadAll(state.userId))
    }
    // The Box lets the snackbar host lie over the profile content, aligned at the bottom centre.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        UserPublicProfileContent(
            state = state,
            reviewListState = viewModel.reviewListState,
            listingsListState = viewModel.adListState,
            onTrack = pulseTracker::track,
            onEvent = viewModel::onEvent,
        )

        FinnTheme {
            FinnSnackbarHost(viewModel.snackbarHostState, Modifier.align(Alignment.BottomCenter))
            // stringResource is composable and cannot run inside the LaunchedEffect coroutine, so
            // all texts are resolved here first; a null message falls back to this generic error
            // text.
            val genericMessage = stringResource(R.string.generic_error)
            val message = state.snackbarState?.message?.let { stringResource(it) }
            val actionLabel = state.snackbarState?.actionLabel?.let { stringResource(it) }
            // Shows the pending snackbar and reports back how it was closed
            LaunchedEffect(state.snackbarState) {
                // A null snackbarState means nothing is pending. Each new snackbarState restarts
                // the effect and cancels a snackbar still suspended in showFinnSnackbar.
                state.snackbarState?.let { snackbarState ->
                    val result = viewModel.snackbarHostState.showFinnSnackbar(
                        FinnSnackbarVisuals(
                            message = message ?: genericMessage,
                            actionLabel = actionLabel,
                            withDismissAction = false,
                            duration = when {
                                // A snackbar with an action event stays until the user acts or
                                // dismisses it, while one without an action closes after the short
                                // duration.
                                snackbarState.actionEvent != null -> SnackbarDuration.Indefinite
                                else -> SnackbarDuration.Short
                            },
                            type = snackbarState.type,
                        )
                    )
                    // The result is mapped back to events: a dismissal is reported as
                    // SnackbarDismissed, and a tap on the action sends the snackbar's own action
                    // event.
                    when (result) {
                        SnackbarResult.Dismissed -> viewModel.onEvent(PublicProfileEvent.SnackbarDismissed)
                        SnackbarResult.ActionPerformed -> snackbarState.actionEvent?.let { viewModel.onEvent(it) }
                    }
                }
            }
        }
    }
}

/**
 * Stateless screen body that draws everything from ProfileState and reports actions through
 * onTrack and onEvent. The list states default to fresh ones, so callers such as previews can omit
 * them, while the screen passes the view model's states to keep scroll positions.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
@Composable
fun UserPublicProfileContent(
    state: ProfileState,
    reviewListState: LazyListState = rememberLazyListState(),
    listingsListState: LazyStaggeredGridState = remember { LazyStaggeredGridState() },
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    // When the state has no title yet, the top bar shows the profile module's fallback title.
    val title = state.title ?: stringResource(id = no.fenrivex.android.profile.R.string.public_profile_page_fallback_title)
    WarpScaffold(
        modifier = Modifier.fillMaxHeight(),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpTopAppBar(
                    title = title,
                    navigationIcon = {
                        IconButton(onClick = { onEvent(PublicProfileEvent.NavigateUp) }) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Default.KeyboardArrowLeft,
                                null,
                            )
                        }
                    },
                    actions = {
                        state.followButtonState?.let {
                            // The callout's visibility is remembered without a key, so showPopup
                            // is read only when this block first composes. Closing it hides it
                            // locally and tells the view model through SetPopupDisplayed.
                            val calloutState = remember { CalloutState(isVisible = it.showPopup) }
                            val calloutMessage = stringResource(R.string.branded_profile_follow_callout)
                            WarpCallout(
                                text = calloutMessage,
                                state = calloutState,
                                closable = true,
                                onDismiss = {
                                    calloutState.isVisible = false
                                    onEvent(PublicProfileEvent.SetPopupDisplayed)
                                },
                            ) {
                                // Tracking runs before the click event with isFollowing set to the
                                // state the toggle leads to; for example, following = true is
                                // tracked as isFollowing = false.
                                WarpButton(
                                    text = stringResource(it.text),
                                    style = WarpButtonStyle.Quiet,
                                    loading = it.loading,
                                    onClick = {
                                        onTrack(
                                            FollowTracking.createToggleFollow(
                                                isFollowing = !it.following,
                                                label = "Public profile",
                                            ),
                                        )
                                        onEvent(it.onClickEvent)
                                    },
                                )
                            }
                        }
                    },
                )
                // Broadcast messages for all pages sit under the app bar inside the top bar
                // column.
                BroadcastView(BroadcastScope.ALL_PAGES)
            }
        },
        content = { paddingValues ->

            if (state.trustState != null && state.listingState != null && state.userSummaryState != null) {
                // The profile body is drawn only once trust, listing and user summary states are
                // all non-null; until then only the loading or error views below can fill the
                // content area.
                ProfileContent(
                    paddingValues = paddingValues,
                    state = state,
                    reviewListState = reviewListState,
                    listingsListState = listingsListState,
                    onTrack = onTrack,
                    onEvent = onEvent,
                )
            }
            if (state.loading) {
                // While loading, any error in the state is not shown.
                LoadingStateView()
            } else {
                // The error views share one modifier: scaffold padding keeps them below the top
                // bar, the background colour fills the area, and vertical scrolling lets a tall
                // illustration and text fit on small screens.
                state.error?.let { error ->
                    val scrollModifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(WarpTheme.colors.background.default)
                        .verticalScroll(rememberScrollState())
                    when (error) {
                        ErrorType.GENERIC -> {
                            // The generic error offers a retry that sends LoadAll again with the
                            // state's current userId.
                            ErrorStateView(
                                modifier = scrollModifier,
                                painter = painterResource(id = R.drawable.nmp_error_graphic),
                                color = null,
                                message = stringResource(id = no.fenrivex.trust.R.string.private_feedback_error_body),
                                title = stringResource(id = no.fenrivex.trust.R.string.private_feedback_error_title),
                                size = ImageSize.ILLUSTRATION,
                                buttonText = stringResource(id = R.string.try_again),
                                onButtonClick = { onEvent(PublicProfileEvent.LoadAll(state.userId)) },
                            )
                        }

                        ErrorType.EID_MISSING -> {
                            // A missing verification is not retried; its button sends
                            // OpenVerification so the view model can start the verification flow.
                            ErrorStateView(
                                modifier = scrollModifier,
                                painter = painterResource(no.fenrivex.android.profile.R.drawable.error_verification_missing),
                                color = null,
                                title = stringResource(id = no.fenrivex.android.profile.R.string.verification_missing_header),
                                message = stringResource(id = no.fenrivex.android.profile.R.string.verification_missing_body),
                                size = ImageSize.ILLUSTRATION,
                                buttonText = stringResource(
                                    id = no.fenrivex.android.profile.R.string.verification_missing_button,
                                ),
                                onButtonClick = { onEvent(PublicProfileEvent.OpenVerification) },
                            )
                        }
                    }
                }
            }
        },
    )
}
