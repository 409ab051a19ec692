/*
 * Renders the report-ad text as a full-width, link-coloured line that calls back to the caller on
 * tap; the caller decides what reporting does.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R

/**
 * The link at the bottom of the item page for reporting the ad.
 */
@Composable
fun FraudLinks(
    modifier: Modifier = Modifier,
    onReportClicked: () -> Unit,
) {
    // clickable comes before padding, so the padded area is part of the tap target.
    WarpText(
        text = stringResource(R.string.bap_report_ad),
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onReportClicked)
            .padding(WarpTheme.dimensions.space2),
        color = WarpTheme.colors.text.link,
        style = WarpTextStyle.Body,
    )
}
