/*
 * Draws one market segment entry as a vertical stack: a header row with the title and a trailing
 * icon, then an optional subtitle, optional detail lines and an optional positive-coloured text.
 * Each optional part appears only when its argument is non-null, so callers pass null to leave it
 * out. The column's spacedBy sets the gap between all stacked parts.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The caller's modifier goes only on the outer column, so any click handling or padding the caller
 * adds covers the whole entry, including every optional part.
 */
@Composable
fun MobilityMarketSegment(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    lines: List<String>?,
    positiveText: String?,
    showAsExternal: Boolean,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        // fillMaxWidth with SpaceBetween pushes the icon to the right edge; the title's end
        // padding keeps it from touching the icon.
        Row(
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space1)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(
                text = title,
                style = WarpTextStyle.Title4,
                modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
            )

            // The external-link icon carries a content description, while the chevron passes null
            // and so is treated as decorative by accessibility services.
            if (showAsExternal) {
                Icon(
                    painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_external_link_16dp),
                    contentDescription = stringResource(id = R.string.content_description_external_link_icon),
                    tint = WarpTheme.colors.icon.default
                )
            } else {
                Icon(
                    painter = painterResource(no.fenrivex.dna.R.drawable.finn_chevron_right),
                    contentDescription = null,
                    tint = WarpTheme.colors.icon.default,
                )
            }
        }

        if (subtitle != null) {
            WarpText(
                text = subtitle,
                style = WarpTextStyle.CaptionStrong,
            )
        }

        // An empty list draws nothing, just like null; each line is its own text, so spacedBy also
        // separates the lines.
        if (lines != null) {
            lines.forEach { line ->
                WarpText(
                    text = line,
                    style = WarpTextStyle.Detail,
                    color = WarpTheme.colors.text.subtle,
                )
            }
        }

        // Drawn last, below the detail lines.
        if (positiveText != null) {
            WarpText(
                text = positiveText,
                style = WarpTextStyle.DetailStrong,
                color = WarpTheme.colors.text.positive,
            )
        }
    }
}
