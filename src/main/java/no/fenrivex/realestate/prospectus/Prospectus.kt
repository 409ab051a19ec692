/*
 * Compose link text that opens the prospectus through the model's listener.
 */
package no.fenrivex.realestate.prospectus

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.realestate.R

import theme.FinnTheme

/**
 * A link to the ad's full prospectus.
 */
@Composable
fun Prospectus(
    modifier: Modifier = Modifier,
    model: ProspectusModel,
) {
    // The caller's modifier goes on the column, not on the clickable text.
    Column(modifier = modifier) {
        // clickable comes before padding, so the padded area is part of the touch target.
        Text(
            text = stringResource(R.string.real_estate_see_the_complete_ad),
            modifier = Modifier
                .clickable(onClick = model::openProspectus)
                .padding(vertical = FinnTheme.dimensions.paddingSmall),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.link,
        )
    }
}
