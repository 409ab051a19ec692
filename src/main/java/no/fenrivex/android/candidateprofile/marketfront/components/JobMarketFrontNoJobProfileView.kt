/*
 * Builds the job market front for a user without a job profile. NoJobProfileContent passes the
 * list state, view model and request straight through to JobDiscoverContainer and fills its header
 * slot with NoJobProfileHeader. The header stacks a banner, a salary card and, behind a feature
 * flag, a smart-search button, and forwards each click to the caller's callbacks.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.recommendationsapi.model.DiscoveryItem

import theme.FinnTheme

/**
 * Keeps no state of its own. onClickWorkSituation defaults to a no-op, so a caller that omits it
 * gets a banner whose work-situation picks do nothing.
 */
@Composable
fun NoJobProfileContent(
    listState: LazyStaggeredGridState,
    discoverViewModel: DiscoverViewModel,
    request: DiscoverRequest.General,
    totalAdsAmount: Int,
    onGoToSalaryClick: () -> Unit,
    onGoToSmartSearchClick: () -> Unit,
    onClickWorkSituation: (WorkSituation) -> Unit = {},
    onClickDiscoverItem: (DiscoveryItem) -> Unit,
) {
    JobDiscoverContainer(
        listState = listState,
        discoverViewModel = discoverViewModel,
        request = request,
        headerContent = {
            NoJobProfileHeader(
                totalAdsAmount = totalAdsAmount,
                onGoToSalaryClick = onGoToSalaryClick,
                onClickWorkSituation = onClickWorkSituation,
                onGoToSmartSearchClick = onGoToSmartSearchClick
            )
        },
        onClickDiscoverItem = onClickDiscoverItem,
    )
}

@Composable
private fun NoJobProfileHeader(
    totalAdsAmount: Int,
    onGoToSalaryClick: () -> Unit,
    onClickWorkSituation: (WorkSituation) -> Unit,
    onGoToSmartSearchClick: () -> Unit,
) {
    // Read here, during composition, because the smart-search click lambda below runs outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The banner gets an empty name, no profile (so it shows the work-situation picker), and
        // totalAdsAmount as the ad count.
        JobMarketFrontBanner(
            name = "",
            numberOfAds = totalAdsAmount,
            hasProfile = false,
            onWorkSituationSelected = onClickWorkSituation
        )
        HeaderSalaryCard(
            modifier = Modifier.padding(
                top = FinnTheme.dimensions.paddingMedium
            ),
            onGoToSalaryClick = onGoToSalaryClick
        )
        // Checked on each composition. When the flag is off, no button is drawn and this header
        // never calls onGoToSmartSearchClick.
        if (Feature.JOB_MARKETFRONT_SMART_SEARCH.isSupported()) {
            // The caller's callback runs first, and only then does the navigator open
            // GlobalScreens.JobSmartSearch.
            JobMarketSmartSearchButton(modifier = Modifier.padding(
                vertical = FinnTheme.dimensions.paddingMedium,
            ), onGoToSmartSearchClick = { onGoToSmartSearchClick(); context.getNavigator().set(context, GlobalScreens.JobSmartSearch) })
        }
    }
}
