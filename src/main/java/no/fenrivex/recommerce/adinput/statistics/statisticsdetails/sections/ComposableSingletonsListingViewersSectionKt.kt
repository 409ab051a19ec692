/*
 * Holds a composable lambda that renders ListingViewersSection full width over the theme's default
 * background, fed with the visitors from the mock statistics details.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

object `ComposableSingletons$ListingViewersSectionKt` {
    /**
     * The ?. call yields null when stats is null, and that null reaches the section unchanged.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ListingViewersSection(
            Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default),
            MockStatisticsDetails.mockStatisticsDetails.stats?.visitors
        )
    }
}
