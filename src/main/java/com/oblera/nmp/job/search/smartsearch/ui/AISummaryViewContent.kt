/*
 * Stores two composable lambdas as values so callers can pass them straight into content slots.
 * One draws a close icon, and the other renders the summary sheet filled with mock data.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.smartsearch.data.model.mockAISummaryData
import com.oblera.nmp.job.search.smartsearch.data.model.mockDiscoveryAdItem
import theme.FinnTheme

/**
 * Both the painter and the accessibility label come from the external resources module. The tint
 * follows the theme's default icon colour.
 */
internal val closeIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(no.fenrivex.dna.R.drawable.ic_clear_24dp),
        contentDescription = stringResource(no.fenrivex.dna.R.string.close),
        tint = FinnTheme.warpColors.icon.default,
    )
}

/**
 * advertisingData is null, so the sheet gets no advertising data. The mock factories run again
 * each time the lambda is invoked, because nothing here remembers their results.
 */
internal val aiSummarySheetPreviewContent: @Composable () -> Unit = {
    AISummarySheetContent(
        data = mockAISummaryData(),
        item = mockDiscoveryAdItem(),
        advertisingData = null,
    )
}
