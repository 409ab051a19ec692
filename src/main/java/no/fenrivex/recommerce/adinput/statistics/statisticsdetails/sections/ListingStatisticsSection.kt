/*
 * Draws two statistics sections of the listing page, each a column of label and number rows. Each
 * section returns before drawing anything when its data is null, so callers can pass the nullable
 * response parts straight in. All rows share one private layout, with the label on the left and
 * the count in bold on the right.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Arrangement
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.Visitors

/**
 * The listing's totals: views, unique views and phone leads. Without statistics nothing is shown.
 */
@Composable
internal fun ListingStatisticsSection(
    modifier: Modifier,
    stats: ListingStatisticsResponse?,
) {
    // Returning early emits nothing, so a missing response leaves no empty column.
    stats ?: return
    Column(modifier = modifier) {
        StatisticsRow(stringResource(R.string.recommerce_statistics_total_views), stats.totalViews)
        Spacer(Modifier.height(WarpDimensions.space1))
        StatisticsRow(stringResource(R.string.recommerce_statistics_unique_views), stats.uniqueViews)
        // The phone leads row and its spacer appear only with a leads object; a count of zero is
        // still shown.
        stats.leads?.let { leads ->
            Spacer(Modifier.height(WarpDimensions.space1))
            StatisticsRow(stringResource(R.string.recommerce_statistics_phone_leads), leads.phoneLeads)
        }
    }
}

/**
 * Who looked at the listing, by kind of device. Without visitor numbers nothing is shown.
 */
@Composable
internal fun ListingViewersSection(
    modifier: Modifier,
    visitorStats: Visitors?,
) {
    // Missing visitor numbers leave the section out entirely.
    visitorStats ?: return
    Column(modifier = modifier) {
        StatisticsRow(stringResource(R.string.recommerce_statistics_visitors_mobile), visitorStats.mobileVisitors)
        Spacer(Modifier.height(WarpDimensions.space1))
        StatisticsRow(stringResource(R.string.recommerce_statistics_visitors_desktop), visitorStats.desktopVisitors)
        Spacer(Modifier.height(WarpDimensions.space1))
        StatisticsRow(stringResource(R.string.recommerce_statistics_visitors_tablet), visitorStats.tabletVisitors)
    }
}

@Composable
private fun StatisticsRow(label: String, count: Long) {
    // SpaceBetween pushes the count to the right edge; it is printed with toString, so 1500 shows
    // as "1500" without grouping.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        WarpText(text = label)
        WarpText(text = count.toString(), style = WarpTextStyle.BodyStrong)
    }
}
