/*
 * Holds two composable lambdas that render ListingHistogramSection with mock data, each filling
 * the width over the theme's default background. The first takes the histogram from the mock
 * statistics details and draws nothing when it is null. The second stacks four sections in a
 * Column, one for each mock histogram response, named for listing ages from under 30 days to over
 * 6 months. This puts the rendering for each range next to the others.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

object `ComposableSingletons$ListingHistogramSectionKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        val state = MockStatisticsDetails.mockStatisticsDetails.histogram
        when (state) {
            // With no histogram this branch is empty, so no section renders.
            null -> {
            }
            else -> {
                ListingHistogramSection(
                    Modifier
                        .fillMaxWidth()
                        .background(WarpTheme.colors.background.default),
                    state
                )
            }
        }
    }

    /**
     * Arrangement.Top and Alignment.Start pack the four sections from the top-left, in the order
     * they are declared.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each call builds its own modifier chain, and the four calls differ only in which
            // mock response they receive.
            ListingHistogramSection(
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default),
                MockStatisticsDetails.mockListingHistogramResponseLessThan30Days
            )
            ListingHistogramSection(
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default),
                MockStatisticsDetails.mockListingHistogramResponseMoreThan30LessThan60Days
            )
            ListingHistogramSection(
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default),
                MockStatisticsDetails.mockListingHistogramResponseBetween2To6Months
            )
            ListingHistogramSection(
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default),
                MockStatisticsDetails.mockListingHistogramResponseMoreThan6Months
            )
        }
    }
}
