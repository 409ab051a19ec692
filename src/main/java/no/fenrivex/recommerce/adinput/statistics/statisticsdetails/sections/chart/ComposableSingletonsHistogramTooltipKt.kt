/*
 * Holds a ready-made composable that renders HistogramTooltip on the default background, with a
 * sample GroupedHistogram grouped by day and a change callback that does nothing.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import java.time.LocalDate

import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping

object ComposableSingletonsHistogramTooltipKt {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        val modifier = Modifier
            .background(WarpTheme.colors.background.default)
        HistogramTooltip(
            modifier = modifier,
            group = GroupedHistogram(LocalDate.of(2023, 5, 28), LocalDate.of(2023, 7, 28), 100, 20),
            groupBy = HistogramGrouping.DAY,
            onValueChange = { _, _ -> },
        )
    }
}
