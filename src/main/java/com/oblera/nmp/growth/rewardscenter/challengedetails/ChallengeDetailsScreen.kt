/*
 * Renders the challenge details screen in Compose. The Koin-injected entry point collects the view
 * model's state and refresh flag and passes them, with retry, refresh and click-tracking
 * callbacks, to a scaffold that draws a back-arrow top bar. The scaffold hands its inner padding
 * to a stateless screen that switches on the State value, and only Success draws content: a
 * pull-to-refresh box around a scrolling column of head, next-step and info sections. Previews
 * render the scaffold with provider-supplied states in light, dark and enlarged-font setups.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsHeadSection
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsInfoSection
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsNextStepSection
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import org.koin.androidx.compose.koinViewModel

/**
 * Two overloads share the name ChallengeDetailsScreen; this one is picked by its navigateUp
 * parameter and optional view model, which Koin supplies by default.
 */
@Composable
internal fun ChallengeDetailsScreen(
    navigateUp: () -> Unit,
    model: ChallengeDetailsViewModel = koinViewModel(),
) {
    ChallengeDetailsScreenContent(
        navigateUp = navigateUp,
        state = model.state.collectAsState().value,
        onRetry = model::retry,
        onRefresh = model::refresh,
        isRefreshing = model.isRefreshing.collectAsState().value,
        onActionClicked = {
            model.trackAdClicked(it.link, it.text)
        }
    )
}

// Dumb screen
@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongMethod", "LongParameterList")
@Composable
fun ChallengeDetailsScreen(
    state: State<ChallengeDetailsData>,
    modifier: Modifier,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    onActionClicked: (Action) -> Unit = {},
) {
    // The pull state is keyed on isRefreshing, and the lambda forwards the gesture to the caller's
    // onRefresh.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { onRefresh() }
    )
    // The context is needed to turn a State.Error throwable into readable message text.
    val context = LocalContext.current

    // Idle, LoggedOut and Empty draw nothing, so in those states only the scaffold's top bar and
    // background show.
    when (state) {
        is State.Idle -> Unit
        is State.Loading -> LoadingStateView()
        is State.Error -> ErrorStateView(
            message = context.getErrorDescriptionWithCode(state.throwable),
            onButtonClick = { onRetry() }
        )

        is State.LoggedOut -> Unit
        is State.Empty -> Unit
        is State.Success -> {
            val content = state.data.content
            // The Box takes pullRefresh but not the caller's modifier, so the scaffold padding
            // applies only to the inner Column.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(pullRefreshState),
                contentAlignment = Alignment.TopStart
            ) {
                // The column scrolls on its own; the enclosing pullRefresh modifier receives its
                // overscroll at the top edge, which is how a downward pull starts a refresh.
                Column(
                    modifier = modifier
                        .padding(horizontal = WarpTheme.dimensions.space3)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .testTag("ChallengeDetailsScreen success"),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // As the first child of the scrolling column, the indicator moves with the
                    // content instead of floating above it.
                    PullRefreshIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        refreshing = isRefreshing,
                        state = pullRefreshState
                    )

                    ChallengeDetailsHeadSection(
                        modifier = Modifier,
                        data = content
                    )

                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))

                    ChallengeDetailsNextStepSection(
                        modifier = Modifier,
                        data = content,
                        onActionClicked = onActionClicked
                    )

                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

                    // The challenge's expired flag is passed as isDisabled, so an expired
                    // challenge renders its info section disabled.
                    ChallengeDetailsInfoSection(
                        modifier = Modifier,
                        info = content.sections.info,
                        isDisabled = content.context.expired
                    )
                }
            }
        }
    }
}

// Scaffold with the Warp top app bar around the screen
@Suppress("LongMethod", "LongParameterList")
@Composable
fun ChallengeDetailsScreenContent(
    navigateUp: () -> Unit,
    state: State<ChallengeDetailsData>,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    onActionClicked: (Action) -> Unit = {},
) {
    // Scaffold supplies the top bar slot and the inner padding that the content lambda receives as
    // it.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        // contentDescription is null, so accessibility services get no label for
                        // the back button.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        },
        containerColor = WarpTheme.colors.background.default
    ) {
        // padding(it) offsets the screen by the scaffold's inner padding so the content starts
        // below the top bar.
        ChallengeDetailsScreen(
            state = state,
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            onRetry = onRetry,
            onRefresh = onRefresh,
            isRefreshing = isRefreshing,
            onActionClicked = onActionClicked
        )
    }
}

/**
 * The four Preview annotations each render once for every state the provider yields: light and
 * dark at 1200dp, and light at 2000dp with font scales 1.5 and 2.0.
 */
@Composable
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    heightDp = 1200
)
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    heightDp = 1200
)
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    heightDp = 2000,
    fontScale = 1.5f
)
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    heightDp = 2000,
    fontScale = 2.0f
)
@Suppress("UnusedPrivateMember")
fun ChallengeDetailsScreenPreview(
    @PreviewParameter(ChallengeDetailsScreenPreviewStateProvider::class)
    state: State<ChallengeDetailsData>
) {
    NMPTheme {
        // The preview passes no-op callbacks, keeps isRefreshing false so no indicator spins, and
        // leaves onActionClicked at its empty default.
        ChallengeDetailsScreenContent(
            navigateUp = {},
            state = state,
            onRetry = {},
            onRefresh = {},
            isRefreshing = false
        )
    }
}
