/*
 * Draws the salary comparison landing page: a toolbar, a scrolling block of intro text and a start
 * button under it. It logs a page view through the view model on entering composition. All
 * navigation goes to the navigator reached from the current context: back from the toolbar,
 * forward from the start button.
 */
package no.fenrivex.android.candidateprofile.salary.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

@Composable
fun SalaryLandingView(viewModel: SalaryLandingViewModel) {
    // Both click handlers below reach the navigator through this context.
    val context = LocalContext.current

    // Runs once per entry into composition, so a recomposition logs no second page view.
    LaunchedEffect(Unit) {
        viewModel.trackPageView()
    }

    // Fills the screen, so the toolbar sits at the top and the start button at the bottom.
    Column(
        Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back arrow asks the navigator to go back. The title is the landing page's own
        // string.
        JobProfileToolbar(
            onClickBack = { context.getNavigator().goBack(context) },
            title = stringResource(id = R.string.salary_landing_toolbar_title),
        )
        // weight(1f) gives this column all the height left after the toolbar and the button, and
        // only this column scrolls, so long text never pushes the start button off screen.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Heading, with the larger top gap that sets it apart from the toolbar.
            Text(
                text = stringResource(id = R.string.salary_landing_title),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingLarge),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.title2,
            )
            // The four paragraphs appear in this order, each in body style with a medium top gap,
            // so adding an id here adds a paragraph.
            listOf(
                R.string.salary_landing_title_desc,
                R.string.salary_landing_title_desc_anonymous,
                R.string.salary_landing_title_desc_email,
                R.string.salary_landing_title_desc_privacy,
            ).forEach { desc ->
                Text(
                    text = stringResource(id = desc),
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                    color = FinnTheme.warpColors.text.default,
                    textAlign = TextAlign.Start,
                    style = FinnTheme.typography.body,
                )
            }
        }
        // The start button goes on to the flow's next step, which picks the job profile's
        // employment or, with none, goes straight on to entering one.
        FinnButton(
            text = stringResource(id = R.string.salary_landing_start_button_text),
            style = ButtonStyle.Primary(),
            onClick = { context.getNavigator().set(context, JobScreens.JobProfileCheck) },
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
        )
    }
}
