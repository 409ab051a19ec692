/*
 * Draws the ad's metadata table inside the app theme, showing the ad id from meta and lastUpdated
 * formatted by DateUtils.toDateAndTime, whenever callers run Content from composable code.
 */
package no.fenrivex.objectpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.sharedbap.composables.MetadataTable
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.nam2data.Meta
import theme.FinnTheme
import java.util.Date

class AggregatedJobAdContent(
    private val meta: Meta,
    private val lastUpdated: Date
) {
    @Composable
    fun Content() {
        FinnTheme {
            // Padding goes on start, top and end only, so no bottom padding is added around the
            // table.
            MetadataTable(
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium
                ),
                adId = meta.adId,
                lastUpdated = DateUtils.toDateAndTime(lastUpdated)
            )
        }
    }
}
