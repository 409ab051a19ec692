package no.fenrivex.android.search.actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.search.R

import theme.FinnTheme

// Title shown above the aggregated job ads
internal val jobAggregatedAdsTitle: @Composable () -> Unit = {
    FinnTheme {
        // FinnTheme wraps this text so the dimensions, colors and typography read below resolve.
        // The two padding calls add medium space at the sides and small space on top.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium
                )
                .padding(
                    top = FinnTheme.dimensions.paddingSmall
                ),
            text = stringResource(id = R.string.job_aggregated_ad_title),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.title3Strong
        )
    }
}
