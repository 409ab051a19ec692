/*
 * Shows the Rewards Center screen. A stateful entry point collects the view model's load state and
 * refreshing flag, then passes them with model-bound callbacks into a stateless scaffold that has
 * a back-arrow top bar. The scaffold body switches on the load state. Success shows a
 * pull-to-refresh scrolling column of optional sections and, if requested, a three-page onboarding
 * modal. Error shows a message whose button refreshes, and Loading shows a spinner. Tracking
 * events go out only through a callback, so previews can pass no-ops.
 */
package com.oblera.nmp.growth.rewardscenter

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.rewardscenter.sections.ChallengesSection
import com.oblera.nmp.growth.rewardscenter.sections.OnboardingBottomSheet
import com.oblera.nmp.growth.rewardscenter.sections.OnboardingDialog
import com.oblera.nmp.growth.rewardscenter.sections.OnboardingItem
import com.oblera.nmp.growth.rewardscenter.sections.StatisticsSection
import com.oblera.nmp.growth.rewardscenter.sections.TipsAndTricksSection
import com.oblera.nmp.growth.rewardscenter.sections.TrendingItems
import com.oblera.nmp.growth.rewardscenter.sections.VersatileBanner
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.pulse.event.PulseEvent
import org.koin.androidx.compose.koinViewModel

/**
 * Wires the view model into the stateless content. showOnboardingModal() is called again on every
 * recomposition, but RewardsScreen reads the result only on its first composition, so later
 * changes from the model do not reopen or close an open modal.
 */
@Composable
fun RewardsCenterScreen(
    navigateUp: () -> Unit,
    model: RewardsCenterViewModel = koinViewModel()
) {
    // Both flows are read through delegated State, so each new emission recomposes this function
    // and pushes fresh values down.
    val state: State<RewardsCenterData> by model.state.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()

    RewardsScreenContent(
        navigateUp = navigateUp,
        state = state,
        onRefresh = model::refresh,
        isRefreshing = isRefreshing,
        showOnboarding = model.showOnboardingModal(),
        onTrackingEvent = model::trackPulseEvent,
        onClose = model::hideOnboardingModal
    )
}

/**
 * Holds no state of its own and takes every value and event as a parameter, which lets the preview
 * drive it with fixed states and empty callbacks.
 */
@Composable
fun RewardsScreenContent(
    navigateUp: () -> Unit,
    state: State<RewardsCenterData>,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    showOnboarding: Boolean,
    onTrackingEvent: (PulseEvent) -> Unit,
    onClose: () -> Unit,
) {
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.recommerce_growth_rewards_center_screen_title),
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        },
        containerColor = WarpTheme.colors.background.default
    ) { paddingValues ->
        RewardsScreen(
            state = state,
            modifier = Modifier.padding(paddingValues),
            onRefresh = onRefresh,
            isRefreshing = isRefreshing,
            showOnboarding = showOnboarding,
            onTrackingEvent = onTrackingEvent,
            onClose = onClose
        )
    }
}

/**
 * Renders the body for one load state. Only the Success branch supports pull-to-refresh. The Error
 * branch refreshes through its button instead, and Loading offers no refresh.
 */
@Composable
fun RewardsScreen(
    state: State<RewardsCenterData>,
    modifier: Modifier,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    showOnboarding: Boolean,
    onTrackingEvent: (PulseEvent) -> Unit,
    onClose: () -> Unit,
) {
    // isRefreshing drives the indicator, and a pull past the threshold calls onRefresh. The model
    // must flip isRefreshing for the spinner to show and later hide.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, { onRefresh() })
    // Remembered without a key, so it keeps the showOnboarding value from the first composition.
    // Because it lives above the when, a value captured while Loading still opens the modal once
    // Success arrives. Only onModalClose clears it.
    var showOnboardingModal by remember { mutableStateOf(showOnboarding) }
    val context = LocalContext.current

    // Keyed on Unit, so the view event fires once each time this screen enters composition. It
    // does not fire again on recomposition, state changes or refreshes.
    LaunchedEffect(Unit) {
        onTrackingEvent(GrowthTracking.trackViewRewardCenter())
    }

    Column(
        modifier = modifier
            .animateContentSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The when is exhaustive over State, so adding a State subtype forces a decision here.
        when (state) {
            is State.Success -> {
                val data = state.data.content
                // Only this Box carries the pullRefresh modifier, so the gesture exists only while
                // content is shown.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Placed as the first child of the scrolling column, so the indicator sits
                        // above the head text and scrolls with the content instead of floating
                        // over it.
                        PullRefreshIndicator(
                            refreshing = isRefreshing,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )

                        // The modal is composed inside the Success branch. If the state leaves
                        // Success while it is open, the modal disappears, but the flag stays true
                        // and the modal returns on the next Success.
                        if (showOnboardingModal) {
                            val onboardingItems = listOf(
                                OnboardingItem(
                                    title = R.string.onboarding_p1_title,
                                    body = R.string.onboarding_p1_text,
                                    image = R.drawable.onboarding_page_1,
                                    imageDescription = R.string.onboarding_p1_icon_desc
                                ),
                                OnboardingItem(
                                    title = R.string.onboarding_p2_title,
                                    body = R.string.onboarding_p2_text,
                                    image = R.drawable.onboarding_page_2,
                                    imageDescription = R.string.onboarding_p2_icon_desc,
                                ),
                                OnboardingItem(
                                    title = R.string.onboarding_p3_title,
                                    body = R.string.onboarding_p3_text,
                                    image = R.drawable.onboarding_page_3,
                                    imageDescription = R.string.onboarding_p3_icon_desc,
                                ),
                            )
                            // Notify the caller and hide the onboarding locally
                            val onModalClose: () -> Unit = {
                                onClose()
                                showOnboardingModal = false
                            }
                            // Tablets get a centred dialog and other devices a bottom sheet. Both
                            // receive the same items and the same close handler, so closing
                            // behaves identically.
                            if (AppEnvironment.isTablet()) {
                                OnboardingDialog(
                                    onClose = onModalClose,
                                    onboardingItems = onboardingItems,
                                )
                            } else {
                                OnboardingBottomSheet(
                                    onClose = onModalClose,
                                    onboardingItems = onboardingItems,
                                )
                            }
                        }

                        // The head section is read without a null check, so it is always present,
                        // unlike the nullable sections below.
                        WarpText(
                            text = data.sections.headSection.text,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = WarpTheme.dimensions.space1
                                )
                        )

                        // Each nullable section below is skipped when null. The divider that
                        // follows is still drawn even when there is no challenge section.
                        data.sections.challengeSection?.let {
                            ChallengesSection(
                                modifier = Modifier,
                                data = it
                            )
                        }

                        HorizontalDivider(
                            thickness = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default
                        )

                        // The spacer sits inside the let, so no gap is left behind when the banner
                        // is absent. The statistics section follows the same pattern.
                        data.sections.versatileBannerSection?.let {
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                            VersatileBanner(it)
                        }

                        data.sections.userStatisticsSection?.let {
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                            StatisticsSection(
                                userStatistics = it
                            )
                        }

                        // Trending items is the only section given the tracking callback, so only
                        // its events reach the model from within the content.
                        data.sections.trendingItemsSection?.let {
                            TrendingItems(
                                trendingItemsSection = it,
                                onTrackingEvent = onTrackingEvent
                            )
                        }

                        data.sections.editorialSection?.let {
                            TipsAndTricksSection(
                                modifier = Modifier,
                                editorialSection = it,
                            )
                        }
                    }
                }
            }
            is State.Error -> {
                // Builds the message from the throwable using the composition's Context. The
                // button calls onRefresh, which must move the state back through Loading for the
                // user to see progress.
                val errorText = context.getErrorDescriptionWithCode(state.throwable)
                ErrorStateView(
                    message = errorText,
                    onButtonClick = { onRefresh() }
                )
            }
            is State.Loading -> {
                // A full-body spinner shown during the initial load. Refreshes of already loaded
                // content keep Success and show the pull indicator instead.
                LoadingStateView()
            }
            is State.LoggedOut,
            is State.Empty,
            is State.Idle,
                -> {
                // ignore these states
            }
        }
    }
}

/**
 * Renders four previews: light and dark themes, each at normal and 1.5x font scale. The 2000dp
 * height leaves room for the tall scrolling content. Each preview repeats for every state the
 * provider supplies.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, heightDp = 2000)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES, heightDp = 2000)
@Preview(
    showBackground = true,
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 1.5f,
    heightDp = 2000
)
@Preview(
    showBackground = true,
    uiMode = UI_MODE_NIGHT_YES,
    fontScale = 1.5f,
    heightDp = 2000
)
@Composable
fun RewardsScreenPreview(
    @PreviewParameter(RewardsScreenPreviewStateProvider::class) state: State<RewardsCenterData>,
) {
    NMPTheme {
        // showOnboarding is false, so previews never open the onboarding modal on top of the
        // sections.
        RewardsScreenContent(
            navigateUp = {},
            state = state,
            onRefresh = {},
            isRefreshing = false,
            showOnboarding = false,
            onTrackingEvent = {},
            onClose = {}
        )
    }
}
