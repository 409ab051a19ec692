/*
 * Draws a dark, rounded tooltip card for one grouped histogram bucket. It stacks up to three white
 * text lines: promotion clicks, regular clicks (views minus promotion clicks), and the bucket's
 * period label for the given grouping. The card reports its laid-out pixel size through
 * onMeasured, so the caller can position it. Previews render it in light and dark mode.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import java.time.LocalDate
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.getDisplayLabel

@Composable
fun HistogramTooltip(
    modifier: Modifier,
    item: GroupedHistogram,
    grouping: HistogramGrouping,
    onMeasured: (Int, Int) -> Unit,
) {
    // Both colours are dark greys because the text is always white. Only the shade changes with
    // the system theme.
    val background = if (isSystemInDarkTheme()) Color(0xFF333338) else Color(0xFF1B1B1F)

    Box(
        modifier =
            modifier
                .onGloballyPositioned { coordinates ->
                    onMeasured(coordinates.size.width, coordinates.size.height)
                }.padding(bottom = WarpDimensions.space1)
                .shadow(
                    elevation = 3.dp,
                    shape = RoundedCornerShape(WarpDimensions.borderRadius2),
                    clip = true,
                ).background(
                    color = background,
                    shape = RoundedCornerShape(WarpDimensions.borderRadius2),
                ),
        propagateMinConstraints = false,
    ) {
        Column(
            modifier = Modifier.padding(WarpDimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The promotion line and its spacer appear only for a positive count, so a bucket with
            // no promotion clicks starts with the regular-clicks line.
            if (item.promotionClicks > 0) {
                WarpText(
                    text =
                        pluralStringResource(
                            R.plurals.recommerce_statistics_added_visibility_clicks_formatted,
                            item.promotionClicks.toInt(),
                            item.promotionClicks.toInt(),
                        ),
                    color = Color.White,
                    style = WarpTextStyle.CaptionStrong,
                )
                Spacer(Modifier.height(WarpDimensions.space05))
            }

            // Worked example: views 1234 and promotionClicks 100 give 1134 regular clicks. If
            // promotionClicks is equal to or greater than views, the result is zero or negative
            // and the line is hidden.
            val regularClicks = item.views - item.promotionClicks
            if (regularClicks > 0) {
                WarpText(
                    text =
                        pluralStringResource(
                            R.plurals.recommerce_statistics_regular_clicks_formatted,
                            regularClicks.toInt(),
                            regularClicks,
                        ),
                    color = Color.White,
                    style = WarpTextStyle.CaptionStrong,
                )
                Spacer(Modifier.height(WarpDimensions.space05))
            }

            // The period label is always shown, even when both click lines are hidden.
            WarpText(text = item.getDisplayLabel(grouping), color = Color.White, style = WarpTextStyle.Detail)
        }
    }
}

/**
 * uiMode 16 and 32 are the Android night-mode-no and night-mode-yes flags, so these previews cover
 * both background shades.
 */
@Preview(showBackground = true, uiMode = 16)
@Preview(showBackground = true, uiMode = 32)
@Composable
private fun HistogramTooltipPreview() {
    NMPTheme {
        Column {
            // With this sample, the tooltip shows 100 promotion clicks, 1134 regular clicks and a
            // day label.
            HistogramTooltip(
                modifier = Modifier,
                item =
                    GroupedHistogram(
                        startDate = LocalDate.of(2026, 6, 10),
                        views = 1234,
                        promotionClicks = 100,
                    ),
                grouping = HistogramGrouping.DAY,
                onMeasured = { _, _ -> },
            )
        }
    }
}
