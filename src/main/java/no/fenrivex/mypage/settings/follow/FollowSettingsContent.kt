/*
 * Renders a settings screen with one switch that turns following on or off, plus an info text and
 * a generic error snackbar. The first overload collects the view model's state, records a
 * screen-view event and passes everything to the second overload. The second overload has no state
 * of its own and gets every event through lambdas. It shows a full-screen spinner while
 * `isDataLoading` is true, or else the info text and the switch row. A toggle is tracked first and
 * then forwarded. When `state.error` turns true, a snackbar appears, and dismissing it reports
 * back through `onErrorDismissed`.
 */
package no.fenrivex.mypage.settings.follow

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.follow.FollowTracking
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import theme.FinnTheme

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.mypage.R

import org.koin.core.context.GlobalContext

/**
 * Stateful entry point that ties the view model to the stateless overload. The view model's
 * `snackbarState` is passed down, so the snackbar queue lasts as long as the view model does, not
 * as long as this composition.
 */
@Composable
fun FollowSettingsContent(
    onBackClicked: () -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onReadMore: () -> Unit,
    viewModel: FollowSettingsViewModel,
) {
    val state by viewModel.state.collectAsState()
    // The Koin lookup is remembered, so it runs once per composition and not on every
    // recomposition. Koin must already be started for `GlobalContext.get()` to succeed.
    val pulseTracker = remember { GlobalContext.get().get<PulseTrackerHelper>() }

    // Keyed on the view model, so the view event is recorded once when the screen enters
    // composition, and again only if a different view model instance is passed in.
    LaunchedEffect(viewModel) {
        pulseTracker.track(FollowTracking.createViewFollowSettings())
    }

    FollowSettingsContent(
        onBackClicked = onBackClicked,
        onCheckedChanged = onCheckedChanged,
        onErrorDismissed = viewModel::onErrorDismissed,
        onReadMore = onReadMore,
        state = state,
        snackbarHostState = viewModel.snackbarState,
        onTrack = { pulseTracker.track(it) },
    )
}

/**
 * Stateless overload: it reads only `state` and reports every interaction through its callbacks,
 * which lets the preview below render it with empty lambdas.
 */
@Composable
fun FollowSettingsContent(
    onBackClicked: () -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onErrorDismissed: () -> Unit,
    onReadMore: () -> Unit,
    state: FollowSettingsState,
    snackbarHostState: FinnSnackbarHostState,
    onTrack: (PulseEvent) -> Unit,
) {
    NMPTheme {
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.mypage_follow_settings),
                    navigationIcon = {
                        IconButton(
                            onClick = onBackClicked,
                        ) {
                            Icon(Icons.Outlined.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
        ) { contentPadding ->
            Box {
                // While loading, the spinner takes the place of the whole content, so the switch
                // cannot be toggled before data arrives.
                if (state.isDataLoading) {
                    Box(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        WarpSpinner()
                    }
                } else {
                    // Background comes before both paddings, so it fills the padded area too.
                    // `contentPadding` keeps the content clear of the top bar, and `space3` adds
                    // spacing on top of that.
                    Column(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxSize()
                            .padding(contentPadding)
                            .padding(WarpTheme.dimensions.space3),
                    ) {
                        // The HTML string resource is parsed into an `AnnotatedString`. The
                        // listener ignores which link was clicked, so every link in the text calls
                        // `onReadMore`.
                        WarpText(
                            text = AnnotatedString.fromHtml(
                                stringResource(
                                    no.fenrivex.dna.R.string.branded_follow_settings_info,
                                ),
                                linkStyles = getTextLinkStyle(),
                                linkInteractionListener = LinkInteractionListener { onReadMore() },
                            ),
                        )
                        Row(
                            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // `weight(1f)` gives the label column all the width the switch does
                            // not use, so long text wraps instead of pushing the switch off
                            // screen.
                            Column(modifier = Modifier
                                .weight(1f)
                                .padding(end = WarpTheme.dimensions.space1)) {
                                WarpText(
                                    text = stringResource(R.string.follow_switch_label),
                                    style = WarpTextStyle.BodyStrong,
                                )
                                WarpText(
                                    text = stringResource(R.string.follow_switch_description),
                                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                                )
                            }
                            // The label is resolved here because the `semantics` block is not
                            // composable and cannot call `stringResource`.
                            val switchLabel = stringResource(R.string.follow_switch_label)
                            // The switch is controlled: `checked` comes only from
                            // `state.selectionsState`, so it changes on screen only after
                            // `onCheckedChanged` leads to new state. Its own alignment overrides
                            // the row's `Alignment.Top`.
                            WarpSwitch(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .semantics { contentDescription = switchLabel },
                                checked = state.selectionsState,
                                onCheckedChange = {
                                    onTrack(FollowTracking.createToggleFollowable(it))
                                    onCheckedChanged(it)
                                },
                            )
                        }
                    }
                }
                // Declared after the content inside the `Box`, so the snackbar host draws on top
                // of the content, pinned to the bottom centre.
                FinnTheme {
                    FinnSnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier.align(
                            Alignment.BottomCenter,
                        ),
                    )
                    // Resolved before the effect, because the coroutine inside `LaunchedEffect`
                    // cannot call `stringResource`.
                    val errorMessage = stringResource(no.fenrivex.dna.R.string.generic_error)
                    // Show the error snackbar while the state reports an error
                    LaunchedEffect(state.error) {
                        if (state.error) {
                            // `showFinnSnackbar` suspends until the snackbar goes away. If
                            // `state.error` changes while it is showing, the key changes, the
                            // effect restarts and this call is cancelled. While the flag stays
                            // true the effect does not run again, so the same error shows only
                            // once.
                            when (
                                snackbarHostState.showFinnSnackbar(
                                    FinnSnackbarVisuals(
                                        errorMessage,
                                        null,
                                        false,
                                        SnackbarDuration.Short,
                                        FinnSnackbarType.Error,
                                    ),
                                )
                            ) {
                                SnackbarResult.Dismissed -> {
                                    // Reports the dismissal so the view model can clear its error
                                    // flag. A later error can only show a snackbar after the flag
                                    // has gone false and then true again.
                                    onErrorDismissed()
                                }

                                SnackbarResult.ActionPerformed -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Two previews render the same loaded, switched-on state in light and night mode.
 */
@Preview
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun FollowSettingsContentPreview() {
    NMPTheme {
        // The positional lambdas fill, in order, back, checked-change, error-dismissed and
        // read-more. The last one fills `onTrack`.
        FollowSettingsContent(
            {},
            {},
            {},
            {},
            state = FollowSettingsState(isDataLoading = false, selectionsState = true),
            snackbarHostState = FinnSnackbarHostState(),
            {},
        )
    }
}
