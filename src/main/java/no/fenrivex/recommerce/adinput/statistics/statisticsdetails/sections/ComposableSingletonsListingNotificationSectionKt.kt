/*
 * Holds a composable lambda that renders ListingNotificationSection from the mock statistics
 * details' notifications. The section fills the width over the theme's default background.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

object `ComposableSingletons$ListingNotificationSectionKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        val state = MockStatisticsDetails.mockStatisticsDetails.notifications
        when (state) {
            // Null notifications take this empty branch, so the section is skipped entirely rather
            // than given null.
            null -> {
            }
            else -> {
                // Here state is smart-cast to non-null.
                ListingNotificationSection(
                    Modifier
                            .fillMaxWidth()
                            .background(WarpTheme.colors.background.default),
                    state
                )
            }
        }
    }
}
