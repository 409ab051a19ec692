/*
 * Renders the private feedback screen from a view model's state flow. The stateful overload
 * collects that state, records a page view once the screen is neither loading nor in error, and
 * shows a snackbar whenever the state carries one, reporting dismissal back to the view model. The
 * drawing itself is done by the stateless overload, which builds a top bar with a back button and
 * broadcast banner and then chooses loading, error or list content. Back and retry taps leave the
 * screen as PrivateFeedbackViewEvent values sent to the view model's onEvent.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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

import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackViewModel
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.ImageSize
import com.talvimex.state.view.LoadingStateView

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.trust.R
import no.fenrivex.trust.TrustTracking

import org.koin.core.context.GlobalContext

@Composable
fun PrivateFeedbackScreenContent(viewModel: PrivateFeedbackViewModel) {
    val viewState = viewModel.state.collectAsState()

    // remember keeps the tracker from Koin's root scope across recompositions, so the lookup runs
    // only when the composable enters composition.
    val pulseTracker = remember {
        GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }
    // The effect is keyed on both flags, so it reruns whenever either changes. For example,
    // loading going from true to false with no error fires one page view, and a later reload that
    // finishes cleanly fires another.
    LaunchedEffect(key1 = viewState.value.error, key2 = viewState.value.loading) {
        // Only track pageview if we do not have any loading state or error state.
        if (!viewState.value.error && !viewState.value.loading) {
            pulseTracker.track(TrustTracking.trackViewMyFeedback())
        }
    }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The stateless overload below receives plain state and a method reference, so it never
        // touches the view model directly.
        PrivateFeedbackScreenContent(
            state = viewState.value,
            onEvent = viewModel::onEvent,
        )

        // Declared after the content in the Box, so the host draws on top of it, anchored to the
        // bottom.
        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // This is resolved outside the effect because stringResource is composable and cannot be
        // called inside the LaunchedEffect coroutine.
        val fallbackErrorMessage = stringResource(no.fenrivex.dna.R.string.generic_error)
        // Keyed on the snackbar state, so a new value cancels any effect still running and starts
        // a fresh one. A null state returns early and shows nothing.
        LaunchedEffect(viewState.value.snackbarState) {
            val snackbarState = viewState.value.snackbarState ?: return@LaunchedEffect

            val result = viewModel.snackbarHostState.showFinnSnackbar(
                visuals = FinnSnackbarVisuals(
                    snackbarState.message ?: fallbackErrorMessage,
                    null,
                    false,
                    SnackbarDuration.Short,
                    snackbarState.type,
                ),
            )

            when (result) {
                // Only a dismissal is reported back to the view model; ActionPerformed needs no
                // handling here.
                SnackbarResult.Dismissed -> viewModel.onEvent(SnackbarDismissed)
                SnackbarResult.ActionPerformed -> Unit
            }
        }
    }
}

/**
 * This overload is stateless: it draws whatever state it is given and turns taps into events
 * through onEvent.
 */
@Composable
fun PrivateFeedbackScreenContent(state: PrivateFeedbackViewState, onEvent: (PrivateFeedbackViewEvent) -> Unit) {
    WarpScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpTopAppBar(
                    title = stringResource(id = R.string.private_feedback_list_title),
                    navigationIcon = {
                        IconButton(
                            onClick = { onEvent(GoBack) },
                        ) {
                            Icon(
                                painterResource(id = R.drawable.ic_arrow_left_24),
                                contentDescription = "",
                            )
                        }
                    },
                )
                // Sits in the same column as the app bar, so the all-pages broadcast banner
                // appears directly beneath it.
                BroadcastView(BroadcastScope.ALL_PAGES)
            }
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier.padding(paddingValues),
                contentAlignment = Alignment.TopStart,
            ) {
                // Loading takes precedence over error. If both flags are true, only the spinner
                // shows, and the list appears only when both are false.
                if (state.loading) {
                    LoadingStateView()
                } else if (state.error) {
                    // Filling the size and scrolling vertically keeps the illustration and text
                    // reachable on short screens. The retry lambda is remembered per onEvent, so
                    // it is rebuilt only when onEvent changes.
                    ErrorStateView(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(WarpTheme.colors.background.default)
                            .verticalScroll(rememberScrollState()),
                        painter = painterResource(id = no.fenrivex.dna.R.drawable.nmp_error_graphic),
                        size = ImageSize.ILLUSTRATION,
                        title = stringResource(id = R.string.private_feedback_error_title),
                        message = stringResource(id = R.string.private_feedback_error_body),
                        buttonText = stringResource(id = no.fenrivex.dna.R.string.try_again),
                        onButtonClick = remember(onEvent) { { onEvent(Reload) } },
                    )
                } else {
                    PrivateFeedbackList(state, onEvent)
                }
            }
        },
    )
}
