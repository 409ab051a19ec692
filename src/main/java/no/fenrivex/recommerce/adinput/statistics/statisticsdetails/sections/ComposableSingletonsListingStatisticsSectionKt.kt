/*
 * Holds a composable lambda that renders ListingStatisticsSection full width over the theme's
 * default background, using the stats of the mock statistics details.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

object `ComposableSingletons$ListingStatisticsSectionKt` {
    /**
     * The stats go in without a null check, so the section receives the mock value as it is, null
     * included.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ListingStatisticsSection(
            Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default),
            MockStatisticsDetails.mockStatisticsDetails.stats
        )
    }
}
