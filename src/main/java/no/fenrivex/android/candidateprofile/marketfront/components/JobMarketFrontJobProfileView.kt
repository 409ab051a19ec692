/*
 * Builds the job-market front header for a user who already has a job profile and places it at the
 * top of the shared discovery list. JobProfileContent hands JobProfileHeader to
 * JobDiscoverContainer as its header slot, so the header sits alongside the discovery items from
 * the given view model and request. The header stacks a banner, a row of two equal-sized cards for
 * the profile and the salary, an optional smart search button and an optional notification toggle.
 * Which salary card is shown depends on whether the profile has a salary, and every tap is
 * forwarded to a callback supplied by the caller.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.candidateprofile.marketfront.data.UserJobProfileState
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.formatting.currency.GlobalCurrencyFormatter
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import theme.FinnTheme

/**
 * Arguments go to JobDiscoverContainer by position, so their order (list state, view model,
 * request, header, item click) must match its parameter order. onWorkSituationSelected is not
 * forwarded, so the header uses its empty default. When the caller omits totalAds, the banner
 * receives 0 as numberOfAds.
 */
@Composable
fun JobProfileContent(
    listState: LazyStaggeredGridState,
    discoverViewModel: DiscoverViewModel,
    request: DiscoverRequest.General,
    userJobProfileState: UserJobProfileState.ExistingJobProfile,
    onClickGotoJobProfile: () -> Unit,
    onGoToSalaryClick: () -> Unit,
    totalAds: Int = 0,
    onClickDiscoverItem: (DiscoveryItem) -> Unit,
    showNotificationToggle: Boolean,
    onEmailToggleChange: (Boolean) -> Unit
) {
    JobDiscoverContainer(
        listState,
        discoverViewModel,
        request,
        {
            JobProfileHeader(
                userJobProfileState = userJobProfileState,
                onClickGotoJobProfile = onClickGotoJobProfile,
                totalAds = totalAds,
                onGoToSalaryClick = onGoToSalaryClick,
                showNotificationToggle = showNotificationToggle,
                onEmailToggleChange = onEmailToggleChange
            )
        },
        onClickDiscoverItem
    )
}

/**
 * Lays the header out from top to bottom. Only the smart search button and the notification toggle
 * are optional: the first depends on a feature flag and the second on showNotificationToggle. The
 * default values let callers such as JobProfileContent leave out the work-situation callback and
 * the toggle callbacks.
 */
@Composable
fun JobProfileHeader(
    userJobProfileState: UserJobProfileState.ExistingJobProfile,
    onClickGotoJobProfile: () -> Unit,
    totalAds: Int = 0,
    onGoToSalaryClick: () -> Unit,
    onWorkSituationSelected: (WorkSituation) -> Unit = {},
    showNotificationToggle: Boolean = false,
    onEmailToggleChange: (Boolean) -> Unit = {}
) {
    // Read here, during composition, because a composition local cannot be read inside the
    // non-composable click lambda further down. That lambda uses this captured context to
    // navigate.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This header is only used for an existing job profile, so the banner is told the user
        // has a profile and does not show the no-profile work situation picker.
        JobMarketFrontBanner(
            name = userJobProfileState.name,
            numberOfAds = totalAds,
            hasProfile = true,
            onWorkSituationSelected = onWorkSituationSelected
        )
        // IntrinsicSize.Max makes the row as tall as its tallest card, and each card's fillMaxSize
        // then stretches to that height, so both cards line up even when one holds more text.
        // weight(1F) on both cards splits the remaining width evenly after the paddingMedium gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.Top
        ) {
            HeaderJobProfileCard(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1F),
                userJobProfileState = userJobProfileState,
                onClick = onClickGotoJobProfile
            )
            // A null salary selects the empty-state card. Any other value, including 0, shows the
            // data card. Both variants send taps to onGoToSalaryClick.
            if (userJobProfileState.salary == null) {
                HeaderSalaryNoDataCard(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1F),
                    onClick = onGoToSalaryClick,
                )
            } else {
                // yearsOfExperience is turned into text here because the card only inserts it into
                // a string resource. For example, 5 becomes "5" inside the years-of-experience
                // label.
                HeaderSalaryDataCard(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1F),
                    positionName = userJobProfileState.lastPositionName,
                    salary = userJobProfileState.salary,
                    yearsOfExperience = userJobProfileState.yearsOfExperience.toString(),
                    onClick = onGoToSalaryClick
                )
            }
        }

        // The flag is checked on every composition of the header. When it is unsupported, neither
        // the button nor its vertical padding appears.
        if (Feature.JOB_MARKETFRONT_SMART_SEARCH.isSupported()) {
            // A tap asks the navigator obtained from the captured context to set the
            // JobSmartSearch screen.
            JobMarketSmartSearchButton(
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                onGoToSmartSearchClick = {
                    context.getNavigator().set(context, GlobalScreens.JobSmartSearch)
                }
            )
        }

        // Each new toggle value goes straight to onEmailToggleChange; this header keeps no toggle
        // state of its own.
        if (showNotificationToggle) {
            NotificationToggleCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = FinnTheme.dimensions.paddingMediumSmall),
                onToggleChange = onEmailToggleChange
            )
        }
    }
}

/**
 * Shows the profile label, then the user's name, last position and last company, in that order.
 * The caller's modifier comes before clickable in the chain, so the size and weight set by
 * JobProfileHeader apply first and the whole stretched card becomes the tap target for onClick.
 */
@Composable
fun HeaderJobProfileCard(
    modifier: Modifier = Modifier,
    userJobProfileState: UserJobProfileState.ExistingJobProfile,
    onClick: () -> Unit = {}
) {
    // contentColor is the same as the container color, so each Text below sets its own color
    // instead of inheriting the content color.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ),
        border = BorderStroke(
            width = FinnTheme.dimensions.borderWidth,
            color = FinnTheme.warpColors.icon.invertedHover
        )
    ) {
        Column(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null content description marks the icon as decorative for accessibility
                // services; the label beside it carries the meaning.
                Image(
                    painterResource(R.drawable.ic_jobprofile_small),
                    null
                )
                Text(
                    text = stringResource(id = R.string.marketfront_your_jobprofile_label),
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detailStrong
                )
            }
            Text(
                text = userJobProfileState.name,
                modifier = Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingMicro
                ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = userJobProfileState.lastPositionName,
                modifier = Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingMicro
                ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body
            )
            Text(
                text = userJobProfileState.lastCompanyName,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong
            )
        }
    }
}

/**
 * Shows the salary formatted as currency, the position it belongs to and the years of experience.
 * Its border and background match HeaderJobProfileCard so the two cards look alike when placed
 * side by side.
 */
@Composable
fun HeaderSalaryDataCard(
    modifier: Modifier = Modifier,
    positionName: String,
    salary: Int,
    yearsOfExperience: String,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ),
        border = BorderStroke(
            width = FinnTheme.dimensions.borderWidth,
            color = FinnTheme.warpColors.icon.invertedHover
        )
    ) {
        Column(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                val painter: Painter = painterResource(R.drawable.ic_salary)
                Image(
                    painter,
                    null
                )
                Text(
                    text = stringResource(R.string.marketfront_salary_label),
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detailStrong
                )
            }
            // The amount is always formatted with the currency id "NOK", regardless of the user's
            // data; the number format itself is left to GlobalCurrencyFormatter.
            Text(
                text = GlobalCurrencyFormatter.formatCurrency(salary, currencyId = "NOK"),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = positionName,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body
            )
            // The string resource takes the years text as its format argument, so the wording
            // around the number comes from the localized resources.
            Text(
                text = stringResource(
                    R.string.marketfront_salary_years_of_experience_label,
                    yearsOfExperience
                ),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail
            )
        }
    }
}

/**
 * Used when the profile has no salary. It shares the icon-and-label row and the card styling of
 * the data card but shows a fixed empty-state description instead of figures. Taps still call
 * onClick, which JobProfileHeader connects to onGoToSalaryClick.
 */
@Composable
fun HeaderSalaryNoDataCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ),
        border = BorderStroke(
            width = FinnTheme.dimensions.borderWidth,
            color = FinnTheme.warpColors.icon.invertedHover
        )
    ) {
        Column(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
            Row(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painterResource(R.drawable.ic_salary), null)
                Text(
                    text = stringResource(R.string.marketfront_salary_label),
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detailStrong
                )
            }
            Text(
                text = stringResource(R.string.salary_empty_state_desc_text),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body
            )
        }
    }
}
