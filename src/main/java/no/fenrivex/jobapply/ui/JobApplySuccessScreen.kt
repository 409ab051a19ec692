/*
 * Shows the confirmation screen after a job application is sent. The stateful entry point collects
 * the view model's state and passes the job title, company name, recommendations and two callbacks
 * to a stateless content composable. That composable builds a lazy list inside a layout with a
 * close button at the bottom. The list holds a header with an image and texts, an optional
 * feedback box behind a feature flag, one card per recommendation and a trailing spacer. Two
 * previews render the content with no recommendations and with sample ones.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.android.Feature
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.jobapply.data.model.JobRecommendationsData
import no.fenrivex.jobapply.data.model.RecommendationCardModel
import no.fenrivex.jobapply.ui.components.JobFeedbackBoxView
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.RecommendationCard
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
internal fun JobApplySuccessScreen(viewModel: JobApplyViewModel) {
    // The delegated state triggers recomposition on each state change, so the fields read below
    // always come from the latest state.
    val state by viewModel.collectAsState()
    // The callbacks are passed as function references, so the content composable never touches the
    // view model and the previews can call it with empty lambdas.
    JobApplySuccessScreenContent(
        jobTitle = state.jobTitle,
        companyName = state.companyName,
        recommendations = state.recommendations,
        onNavigateUpClick = viewModel::onBackClick,
        onFeedbackGiven = viewModel::onFeedbackGiven,
    )
}

/**
 * Stateless content: a null recommendations value renders the screen without any cards.
 */
@Composable
internal fun JobApplySuccessScreenContent(
    jobTitle: String,
    companyName: String,
    recommendations: JobRecommendationsData?,
    onNavigateUpClick: () -> Unit,
    onFeedbackGiven: (String) -> Unit,
) {
    // The context is read here, during composition, because the card tap lambdas run later,
    // outside composition, where composition locals cannot be read.
    val context = LocalContext.current
    // The primary button is wired through btnActionNext to onNavigateUpClick, so the close button
    // behaves like navigating back.
    JobLayoutWithButtonOnBottom(
        primaryButtonText = stringResource(id = R.string.job_button_success_close),
        content = {
            // The layout scrolls its content, so the list is bounded to the screen's height.
            LazyColumn(modifier = Modifier.heightIn(max = LocalConfiguration.current.screenHeightDp.dp)) {
                // The header is a single list item, so it scrolls away together with the cards
                // below it.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                top = FinnTheme.dimensions.paddingXLarge,
                                bottom = FinnTheme.dimensions.paddingMedium,
                            )
                            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // With a null content description, the image is treated as decorative by
                        // accessibility services.
                        Image(
                            painter = painterResource(id = R.drawable.job_apply_success),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = FinnTheme.dimensions.paddingMedium),
                        )
                        Text(
                            text = stringResource(id = R.string.job_success_main_text),
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            style = FinnTheme.typography.title1,
                        )
                        // The job title and company name fill the string's placeholders in order,
                        // for example "Account Manager" and "Example Company" in the previews.
                        Text(
                            text = stringResource(
                                id = R.string.job_success_description,
                                jobTitle,
                                companyName,
                            ),
                            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            style = FinnTheme.typography.body,
                        )
                    }
                }
                // The flag is checked during composition. When it is off, the header is followed
                // directly by the recommendation cards.
                if (Feature.JEA_NATIVE_FLOW_FEEDBACK_BOX.isSupported()) {
                    item {
                        JobFeedbackBoxView(onFeedbackButtonClicked = onFeedbackGiven)
                    }
                }
                // A null value adds no cards, and so does an empty items list.
                recommendations?.let {
                    // No key is given, so cards are identified by position. A tap sets the
                    // navigator to the object page for that card's ad id, for example id 1 for the
                    // first preview card.
                    items(items = recommendations.items) { recommendationModel ->
                        RecommendationCard(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium),
                            recommendationModel = recommendationModel,
                            onCardTap = {
                                context.navigator.set(
                                    context,
                                    GlobalScreens.ObjectPage(recommendationModel.adId),
                                )
                            },
                        )
                    }
                }
                // The spacer gets its height only from the bottom padding, which leaves a gap
                // after the last card above the bottom button.
                item {
                    Spacer(modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium))
                }
            }
        },
        btnActionNext = onNavigateUpClick,
    )
}

/**
 * The preview device is 411 by 891 dp, matching a reference phone screen height for the list's
 * height bound.
 */
@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    name = "Job Apply Success Screen Preview No Recommendations",
    showBackground = true,
)
@Composable
fun JobApplySuccessScreenPreviewNoRecommendations() {
    FinnTheme {
        JobApplySuccessScreenContent(
            jobTitle = "Account Manager",
            companyName = "Example Company",
            recommendations = null,
            onNavigateUpClick = {},
            onFeedbackGiven = {},
        )
    }
}

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    name = "Job Apply Success Screen Preview With Recommendations",
    showBackground = true,
)
@Composable
fun JobApplySuccessScreenPreviewWithRecommendations() {
    // This preview, the only one that renders recommendation cards, is wrapped in
    // FavoritePreviewWithKoin instead of FinnTheme alone.
    FavoritePreviewWithKoin {
        JobApplySuccessScreenContent(
            jobTitle = "Account Manager",
            companyName = "Example Company",
            recommendations = previewRecommendations,
            onNavigateUpClick = { },
            onFeedbackGiven = {},
        )
    }
}

/**
 * Two sample cards for the preview with recommendations.
 */
private val previewRecommendations = JobRecommendationsData(
    listOf(
        RecommendationCardModel(1L, "Android Developer", "Example Company", "Oslo • 1 day ago", null),
        RecommendationCardModel(2L, "Kotlin Developer", "Example Company", "Bergen • 2 days ago", null),
    )
)
