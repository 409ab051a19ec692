/*
 * Draws the heading above the aggregated job ads as a single full-width Text. The words come from
 * a string resource and the style is title3 in the default text color. The padding is medium on
 * the sides and small above and below.
 */
package com.oblera.nmp.job.search.actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.job.search.R

import theme.FinnTheme

/**
 * Heading above the job ads gathered from other sites.
 */
@Composable
fun JobAggregatedAdsTitle() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingSmall
            ),
        text = stringResource(R.string.job_aggregated_ad_title),
        style = FinnTheme.typography.title3,
        color = FinnTheme.warpColors.text.default
    )
}
