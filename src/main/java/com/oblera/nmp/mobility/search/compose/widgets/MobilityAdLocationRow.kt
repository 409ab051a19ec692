/*
 * Renders an ad's location block: an optional region line, with a row below it that joins an
 * optional label and an optional location. Each piece is a single-line WarpText that ends in an
 * ellipsis when it overflows, and a null argument leaves its text out.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.ralrizo.search.quest.resultitem.util.Label

@Composable
internal fun MobilityAdLocationRow(
    modifier: Modifier = Modifier,
    region: String? = null,
    label: Label? = null,
    location: String? = null
) {
    // The caller's modifier applies only to this outer Column; the texts inside get no modifier.
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With region null, the row below becomes the first child of the Column.
        if (region != null) {
            WarpText(
                region,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The Row is still emitted when label and location are both null; it is then empty.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label uses the positive colour and the strong detail style, so it stands out
            // from the subtle region and location texts.
            if (label != null) {
                WarpText(
                    label.text,
                    color = WarpTheme.colors.text.positive,
                    style = WarpTextStyle.DetailStrong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The separator depends only on label, so a label with a null location renders as
                // "label – " with nothing after the dash.
                WarpText(
                    " – ",
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Location keeps the subtle colour and plain detail style, matching the region line.
            if (location != null) {
                WarpText(
                    location,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
