/*
 * Builds the key facts blocks of an aggregated job ad as composables. toJobKeyInfo copies the
 * response's bottom facts into JobKeyInfo for JobKeyInfoBottom, while JobKeyInfoTop draws from
 * JobKeyInfoTopData. Both blocks use the same full-width column with medium padding. Every "label:
 * value" line in either block goes through JobKeyInfoRow, so the deadline looks like the bottom
 * facts. Any null field is skipped without a placeholder.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import no.fenrivex.nam2data.AggregatedJobAdResponse
import theme.FinnTheme

/**
 * What the top of an aggregated job ad shows: title, company and application deadline.
 */
data class JobKeyInfoTopData(
    val applicationDeadline: String?,
    val jobTitle: String?,
    val companyName: String?,
)

/**
 * Copies only sector, extent, number of positions and location. Title, company and deadline are
 * not part of JobKeyInfo.
 */
fun AggregatedJobAdResponse.toJobKeyInfo() = JobKeyInfo(
    sector = sector,
    extent = extent,
    noOfPositions = noOfPositions,
    location = location,
)

@Composable
fun JobKeyInfoTop(data: JobKeyInfoTopData) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        // The company comes first, above the title, in subtle text. A null company drops the line.
        data.companyName?.let {
            Text(text = it, style = FinnTheme.typography.body, color = FinnTheme.warpColors.text.subtle)
        }
        data.jobTitle?.let {
            Text(text = it, style = FinnTheme.typography.title2, color = FinnTheme.warpColors.text.default)
        }
        // The deadline is the only top field drawn as a labelled row and not as a bare Text.
        data.applicationDeadline?.let {
            JobKeyInfoRow(label = stringResource(R.string.job_key_info_deadline), value = it)
        }
    }
}

/**
 * One row per known fact; facts the ad doesn't give are left out.
 */
@Composable
fun JobKeyInfoBottom(data: JobKeyInfo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        // The rows always follow this order: sector, extent, positions, location. Each value is
        // handed to JobKeyInfoRow as a String, noOfPositions included.
        data.sector?.let { JobKeyInfoRow(stringResource(R.string.job_key_info_sector), it) }
        data.extent?.let { JobKeyInfoRow(stringResource(R.string.job_key_info_extent), it) }
        data.noOfPositions?.let { JobKeyInfoRow(stringResource(R.string.job_key_info_positions), it) }
        data.location?.let { JobKeyInfoRow(stringResource(R.string.job_key_info_location), it) }
    }
}

@Composable
private fun JobKeyInfoRow(label: String, value: String) {
    // The padding is on the top only, so each row sits paddingSmall below whatever comes before
    // it.
    Row(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall)) {
        // The label is bold and the value plain, in two Texts. For example, label "A" and value
        // "B" read "A: B".
        Text(
            text = "$label: ",
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.default,
        )
        Text(text = value, style = FinnTheme.typography.body, color = FinnTheme.warpColors.text.default)
    }
}
