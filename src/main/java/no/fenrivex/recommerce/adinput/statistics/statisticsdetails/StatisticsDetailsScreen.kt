/*
 * Shows the full statistics for one listing. The route-level composable collects the view model's
 * state, runs a tracking call whenever that state becomes a success, and passes the state and
 * click handler to a scaffold with a back button. The scaffold gives its inner padding to the
 * stateless screen, which switches on the state: a scrolling column of sections on success, an
 * error view whose button sends a retry event, a loading view, and nothing for the remaining
 * states. The previews render the scaffold inside the theme, using states from a parameter
 * provider.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.content.res.Configuration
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.AdDetailsSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingHistogramSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingNotificationSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingStatisticsSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingViewersSection
import org.koin.androidx.compose.koinViewModel

/**
 * This is the navigation entry point. The view model defaults to the one Koin supplies, so a
 * caller can pass its own model instead.
 */
@Suppress("LambdaParameterInRestartableEffect")
@Composable
fun StatisticsDetailsScreen(
    navigateUp: () -> Unit,
    model: StatisticsDetailsViewModel = koinViewModel(),
) {
    // The flow is collected only while the lifecycle is at least started, so the screen stops
    // taking updates when it is in the background.
    val state by model.state.collectAsStateWithLifecycle()

    // The effect is keyed on the state, so it restarts only when the new state is not equal to the
    // previous one. Tracking therefore fires once per distinct success value: a retry that yields
    // a new success tracks again, but recomposing with the same success does not.
    LaunchedEffect(state) {
        if (state is State.Success) {
            model.trackViewFullAdStatistics()
        }
    }
    // The method reference keeps the content composable free of the view model, which lets
    // previews drive it with plain state values.
    StatisticsDetailsScreenContent(navigateUp, state, model::onClickEvent)
}

/**
 * This overload shares its name with the route composable and differs only by its parameters. The
 * given modifier is applied only to the success column, not to the error or loading views.
 */
@Composable
fun StatisticsDetailsScreen(
    modifier: Modifier,
    state: State<StatisticsDetailsData>,
    onClickEvent: (event: FullAdStatisticsClickEvent) -> Unit = {},
) {
    // The Empty, Idle and LoggedOut states all draw nothing, leaving only the scaffold and its top
    // bar visible.
    when (state) {
        is State.Empty -> {}
        is State.Success ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The padding comes after verticalScroll, so the bottom space sits at the end of
                // the scrolled content rather than outside the scroll area.
                Column(
                    modifier =
                    modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = WarpDimensions.space3)
                        .testTag("StatisticsDetailsScreen success"),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val statisticsDetails = state.data.content

                    val adSummary = statisticsDetails.adSummary
                    // The ad details section and its trailing spacer appear only when a summary
                    // exists. The upsale action may still be null and is passed through unchanged.
                    if (adSummary != null) {
                        AdDetailsSection(
                            modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2),
                            adSummaryResult = adSummary,
                            action = statisticsDetails.legacyAdActions?.upsale,
                            onClick = onClickEvent,
                        )
                        Spacer(Modifier.height(WarpDimensions.space2))
                    }

                    // The stats section is always drawn, even when stats is null; it receives the
                    // nullable value as it is.
                    ListingStatisticsSection(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = WarpDimensions.space2),
                        statisticsDetails.stats,
                    )
                    // The spacer sits inside the let block, so no extra gap is left when there are
                    // no notifications.
                    statisticsDetails.notifications?.let { notifications ->
                        Spacer(Modifier.height(WarpDimensions.space2))
                        ListingNotificationSection(
                            modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2),
                            notifications = notifications,
                        )
                    }

                    Spacer(Modifier.height(WarpDimensions.space3))
                    // Marking this title as a heading lets screen-reader users jump to the
                    // listing-period part of the screen.
                    WarpText(
                        text = stringResource(R.string.recommerce_statistics_current_listing_period),
                        modifier =
                        Modifier.fillMaxWidth().padding(horizontal = WarpDimensions.space2)
                            .semantics { heading() },
                        style = WarpTextStyle.Title3,
                    )

                    Spacer(Modifier.height(WarpDimensions.space2))
                    // The visitors value becomes null whenever stats is null, so this section must
                    // handle a missing value itself.
                    ListingViewersSection(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = WarpDimensions.space2),
                        visitorStats = statisticsDetails.stats?.visitors,
                    )
                    // As with notifications, the spacer is emitted only together with the
                    // histogram, so layout spacing stays even when it is absent.
                    statisticsDetails.histogram?.let { histogram ->
                        Spacer(Modifier.height(WarpDimensions.space2))
                        ListingHistogramSection(
                            modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2),
                            histogram = histogram,
                        )
                    }
                }
            }
        is State.Error -> {
            // The retry lambda is remembered and keyed on the handler, so it is recreated only
            // when the handler changes rather than on every recomposition.
            ErrorStateView(
                message = getErrorDescriptionWithCode(LocalContext.current, state.throwable),
                onButtonClick = remember(onClickEvent) { { onClickEvent(FullAdStatisticsClickEvent.Retry) } },
            )
        }
        is State.Idle ->
            Unit

        is State.LoggedOut -> {}
        is State.Loading -> LoadingStateView()
    }
}

@Composable
fun StatisticsDetailsScreenContent(
    navigateUp: () -> Unit,
    state: State<StatisticsDetailsData>,
    onClickEvent: (event: FullAdStatisticsClickEvent) -> Unit = {},
) {
    // The app bar has an empty title and holds only the back button, which calls navigateUp
    // directly.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = navigateUp,
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(R.string.content_description_back_button),
                            )
                        },
                    )
                },
            )
        },
        containerColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        StatisticsDetailsScreen(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            state = state,
            onClickEvent = onClickEvent,
        )
    }
}

/**
 * There are four previews: light and dark at normal text size, plus light at font scales 1.5 and
 * 2.0, which are given more height so the larger text still fits.
 */
@Preview(showBackground = true, heightDp = 1200, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, heightDp = 1200)
@Preview(fontScale = 1.5F, showBackground = true, heightDp = 2_000, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0F, showBackground = true, heightDp = 2_000, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Suppress("ktlint:compose:preview-naming")
@Composable
fun ChallengeDetailsScreenPreview(
    @PreviewParameter(ChallengeDetailsScreenPreviewStateProvider::class) state: State<StatisticsDetailsData>,
) {
    // The theme wrapper supplies the Warp colors used by the scaffold background. No click handler
    // is passed, so the default no-op applies to every event.
    NMPTheme {
        StatisticsDetailsScreenContent(
            navigateUp = {},
            state = state,
        )
    }
}
