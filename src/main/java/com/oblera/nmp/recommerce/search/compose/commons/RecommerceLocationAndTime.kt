/*
 * Shows a search result's location and time, side by side when they fit and stacked otherwise.
 * Both strings are measured in the detail typography, and their summed width is compared with the
 * width available to the box. The side-by-side branch reads rowHasTwoLineLocationTime to add one
 * line of height. The stacked branch calls shouldShowInTwoLines during composition, which lets the
 * caller react when this entry needs two lines.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.DateUtils

@Composable
fun LocationAndTime(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    rowHasTwoLineLocationTime: MutableState<Boolean> = mutableStateOf(false),
    shouldShowInTwoLines: () -> Unit = {}
) {
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // Converts the constraint from dp to pixels because the measured text widths are in
        // pixels. For example, 360dp at density 2 gives 720px.
        val maxWidth = with(LocalDensity.current) { maxWidth.toPx() }
        val location = resultEntry.location ?: ""
        // A null location and any timestamp that is neither subtype, or a null string, become "".
        // This means measurement and display always get a non-null string.
        val timestamp = when (val entryTimestamp = resultEntry.timestamp) {
            is Timestamp.TimestampString -> entryTimestamp.timestampString
            is Timestamp.TimestampLong -> DateUtils.formatTime(
                LocalContext.current.resources,
                entryTimestamp.timestamp,
                10
            )

            else -> ""
        } ?: ""
        val locationWidthMeasurement =
            textMeasurer.measure(location, WarpTheme.typography.detail).size.width
        val timestampWidthMeasurement =
            textMeasurer.measure(timestamp, WarpTheme.typography.detail).size.width
        // The test is strictly less than and ignores the spacer between the texts. With widths 300
        // and 400 against 720, they fit. A combined width of exactly 720 takes the stacked branch.
        val locationAndTimeFitsOnOneLine =
            (locationWidthMeasurement + timestampWidthMeasurement) < maxWidth

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (locationAndTimeFitsOnOneLine) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The weight gives the location whatever width the spacer and timestamp leave.
                    // A long location is cut to one line while the timestamp keeps its full width.
                    WarpText(
                        location,
                        Modifier.weight(1f),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                        maxLines = 1
                    )
                    Spacer(Modifier.width(WarpTheme.dimensions.space1))
                    WarpText(
                        timestamp,
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                        maxLines = 1
                    )
                }
                // Keeps the height aligned with rows that show location and time on two lines
                if (rowHasTwoLineLocationTime.value) {
                    // The height is the detail typography's line height, passed through scaledDp.
                    Spacer(
                        Modifier.height(
                            scaledDp(
                                Dp(WarpTheme.typography.detail.lineHeight.value)
                            )
                        )
                    )
                }
            } else {
                // This runs on every composition in which the texts do not fit, not only once.
                shouldShowInTwoLines()
                WarpText(
                    location,
                    Modifier.fillMaxWidth(),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1
                )
                Spacer(Modifier.width(WarpTheme.dimensions.space05))
                WarpText(
                    timestamp,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1
                )
            }
        }
    }
}
