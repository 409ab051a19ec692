/*
 * Renders a formatted price string in one row, optionally followed by a subtle caption read from
 * the mobility_result_excluding_vat string resource. The style parameter changes only the price
 * text; the caption always uses Caption.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun MobilityAdPriceRow(
    modifier: Modifier = Modifier,
    price: String,
    style: WarpTextStyle = WarpTextStyle.Title3,
    excludingVat: Boolean = false
) {
    // spacedBy inserts space1 only between children, so there is no gap when the price is shown
    // alone.
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Bottom
    ) {
        // alignByBaseline on both texts lines up their baselines even though Title3 and Caption
        // differ in size.
        WarpText(
            price,
            modifier = Modifier.alignByBaseline(),
            color = WarpTheme.colors.text.default,
            style = style,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        if (excludingVat) {
            // The string is resolved only when excludingVat is true.
            val text = stringResource(R.string.mobility_result_excluding_vat)
            WarpText(
                text,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
