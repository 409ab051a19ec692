/*
 * Holds a composable lambda that renders AdDetailsSection from the mock statistics details' ad
 * summary. The section fills the width over the theme's default background, and nothing is drawn
 * when the summary is null.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

object `ComposableSingletons$AdDetailsSectionKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        val state = MockStatisticsDetails.mockStatisticsDetails.adSummary
        when (state) {
            // The when smart-casts state, so AdDetailsSection only receives a non-null summary,
            // and a null one leaves this branch empty.
            null -> {
            }
            else -> {
                // The arguments are passed by position: the modifier, the summary, an empty lambda
                // and null for the last parameter.
                AdDetailsSection(
                    Modifier
                        .fillMaxWidth()
                        .background(WarpTheme.colors.background.default),
                    state,
                    {},
                    null
                )
            }
        }
    }
}
