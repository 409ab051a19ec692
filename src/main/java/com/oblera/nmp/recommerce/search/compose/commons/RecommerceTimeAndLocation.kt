/*
 * Draws one detail row for a recommerce search result: an optional time label followed by the
 * item's location, each on a single line in the subtle detail style. The row decides whether a
 * time appears at all, then hands off to CreateTimeStamp, which turns the entry's timestamp into
 * text and adds an accessibility description for numeric values.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.foundation.search.ui.utils.getTimestampContentDescription
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.DateUtils

@Composable
internal fun RecommerceTimeAndLocation(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disposed and promoted entries never show a time, so their row holds at most the
        // location.
        if (!resultEntry.isDisposed && !resultEntry.isPromoted) {
            CreateTimeStamp(resultEntry = resultEntry)
        }
        // A null location draws nothing, so an entry with neither time nor location leaves an
        // empty row that still applies the modifier.
        resultEntry.location?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.subtle,
                maxLines = 1,
            )
        }
    }
}

@Composable
internal fun CreateTimeStamp(
    resultEntry: RecommerceSearchResultItemViewState,
) {
    // A ready-made string is shown as it is, a numeric value is formatted here, and null draws
    // nothing.
    when (val timestamp = resultEntry.timestamp) {
        is Timestamp.TimestampString -> {
            WarpText(
                text = timestamp.timestampString,
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.subtle,
                maxLines = 1,
            )
        }

        is Timestamp.TimestampLong -> {
            val context = LocalContext.current
            // formatTime can return null, and then the let below skips the text entirely.
            val timeString = DateUtils.formatTime(context.resources, timestamp.timestamp, 10)
            timeString?.let {
                WarpText(
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        // The description is set only when the helper returns one; otherwise no
                        // description is added to the node.
                        getTimestampContentDescription(context, timestamp.timestamp, timeString)
                            ?.let { contentDescription = it }
                    },
                    text = timeString,
                    style = WarpTextStyle.Detail,
                    color = WarpTheme.colors.text.subtle,
                    maxLines = 1,
                )
            }
        }

        null -> {
            /* no-op */
        }
    }
}
