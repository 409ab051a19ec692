/*
 * Renders the header of the job recommendations screen: a tappable welcome card that greets the
 * user by name, with an icon, a short text and a button, followed by a title for the
 * recommendations below it. The card's click handler and the button both call the same callback,
 * so a tap on either leads to the job profile. The preview shows the card inside the theme with a
 * sample name.
 */
package no.fenrivex.android.candidateprofile.recommendations

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

import theme.FinnTheme

/**
 * Holds no state of its own. The caller supplies the name and the navigation callback, and the
 * name is only used as the format argument of the welcome title.
 */
@Composable
fun JobLandingPageWelcome(
    name: String,
    onClickGotoJobProfile: () -> Unit,
) {

    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Modifier order matters here. The background comes before the padding, so the secondary
        // colour also fills the padded border. The clickable comes after the padding, so taps and
        // the ripple only cover the inset content and not that border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(FinnTheme.colors.bgSecondary)
                .padding(FinnTheme.dimensions.paddingSmall)
                .clickable(onClick = onClickGotoJobProfile),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) lets this column take all the row width left over, which keeps the card
            // spanning the full width.
            Column(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.CenterStart)
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The name is substituted into the placeholder of the formatted title resource, so
                // an empty name still renders the rest of the title.
                Text(
                    modifier = Modifier.padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                    text = stringResource(id = R.string.job_profile_landing_page_welcome_title, name),
                    style = FinnTheme.typography.title3Strong
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services skip it.
                    Image(
                        modifier = Modifier.padding(all = FinnTheme.dimensions.paddingMedium),
                        painter = painterResource(id = R.drawable.job_landing_welcome_icon),
                        contentDescription = null
                    )
                    Column(
                        modifier = Modifier,
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                            text = stringResource(id = R.string.job_profile_landing_page_welcome_text),
                            style = FinnTheme.typography.detail
                        )
                        // This uses the same callback as the card's clickable. A tap on the button
                        // is handled by the button itself.
                        FinnButton(
                            modifier = Modifier.wrapContentSize(align = Alignment.CenterEnd),
                            text = stringResource(id = R.string.job_profile_landing_page_goto_jobprofile),
                            onClick = onClickGotoJobProfile,
                            style = ButtonStyle.Primary(ButtonSize.Small)
                        )
                    }
                }
            }
        }
        // This title sits outside the card row, so it gets no background and cannot be clicked.
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
            ),
            text = stringResource(id = R.string.job_profile_recommendation_title),
            style = FinnTheme.typography.bodyStrong
        )
    }
}

/**
 * The preview is wrapped in FinnTheme because the composable reads the theme's colors, dimensions
 * and typography.
 */
@Preview
@Composable
fun JobSummaryViewPreview() {
    FinnTheme {
        JobLandingPageWelcome(
            name = "Kari xyz",
            onClickGotoJobProfile = {}
        )
    }
}
