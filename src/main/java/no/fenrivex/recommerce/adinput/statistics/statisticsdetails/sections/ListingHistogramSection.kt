/*
 * Renders the clicks-over-time card, which holds a heading, an optional filter toggle, a histogram
 * chart and a two-row legend. The entries in ListingHistogramResponse.histogram are optionally cut
 * down to the last 30. The result goes through determineGrouping and then groupHistogramData, and
 * the grouped data and the grouping both go to HistogramChart. The selected filter lives in
 * remembered local state, so it survives recomposition. Previews show the card in light and dark
 * mode, at larger font scales and with several data lengths, including none.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart.HistogramChart
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData
import no.fenrivex.recommerce.adinput.statistics.util.compose.sizeWithFontAdjustment

/**
 * Only selectedFilter is remembered; the slice, options, grouping and grouped data are all
 * recomputed on every recomposition from the current histogram.
 */
@Composable
internal fun ListingHistogramSection(
    modifier: Modifier,
    histogram: ListingHistogramResponse
) {
    // Starts on All, the one option that availableOptions returns in every case.
    var selectedFilter by remember { mutableStateOf<HistogramFilterOption>(HistogramFilterOption.All) }

    val allData = histogram.histogram
    // Last30Days needs at least 30 entries. With 35 entries takeLast keeps entries 6 to 35. With
    // exactly 30 it equals allData. With 29 it is empty, which also withholds the Last30Days
    // option.
    val last30Days = if (allData.size >= 30) allData.takeLast(30) else emptyList()
    // A new list is built on each pass, but Kotlin lists compare by content, so
    // remember(availableOptions) below reruns only when the set of options actually changes.
    val availableOptions = HistogramFilterOption.availableOptions(last30Days.isNotEmpty())

    // The when has no else branch because HistogramFilterOption is sealed, so adding a new option
    // makes this fail to compile until it gets a branch.
    val filteredData = when (selectedFilter) {
        HistogramFilterOption.All -> allData
        HistogramFilterOption.Last30Days -> last30Days
    }

    // Border is applied before padding in the chain, so the horizontal padding sits inside the
    // border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(
                WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium,
            )
            .padding(
                horizontal = WarpTheme.dimensions.space2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        WarpText(
            text = stringResource(id = R.string.recommerce_statistics_clicks_over_time),
            modifier = Modifier.semantics { heading() },
            style = WarpTextStyle.Title4
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // The toggle appears only when both options exist, which means at least 30 entries. With
        // fewer entries the chart always shows all data.
        if (availableOptions.size > 1) {
            // The context is captured here so that it can be used both inside remember and later
            // inside the selection callback.
            val context = LocalContext.current

            // Labels keep the order of availableOptions. The callback maps a label back to an
            // option by string comparison, so if two options had identical label text, firstOrNull
            // would always pick the earlier one.
            val options = remember(availableOptions) {
                availableOptions.map { context.getString(it.labelRes) }
            }

            WarpSegmentedButtonGroup(
                modifier = Modifier,
                options = options,
                onOptionSelected = { selectedLabel ->
                    // Falls back to All when no option matches the selected label
                    selectedFilter = availableOptions.firstOrNull { context.getString(it.labelRes) == selectedLabel }
                        ?: HistogramFilterOption.All
                }
            )
            Spacer(Modifier.height(WarpTheme.dimensions.space4))
        }


        // Grouping is chosen from the filtered slice rather than the full data, so switching
        // filters can change it. The same value goes to both groupHistogramData and HistogramChart
        // so that they agree. An empty list reaches both calls when the histogram is empty.
        val grouping = determineGrouping(filteredData)
        val groupedData = groupHistogramData(filteredData, grouping)

        HistogramChart(
            histogramData = groupedData,
            modifier = Modifier.fillMaxWidth(),
            grouping = grouping
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        // Legend row for regular clicks, using a solid swatch filled with the dataviz primary
        // background colour.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both legend swatches get their size from sizeWithFontAdjustment with the same
            // default and large icon sizes, so the two rows stay the same size.
            Box(
                modifier = Modifier
                    .size(
                        sizeWithFontAdjustment(
                            WarpDimensions.icon.default,
                            WarpDimensions.icon.large,
                        )
                    )
                    .background(
                        WarpTheme.colors.dataviz.background.primary,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius2)
                    )
            )
            Spacer(Modifier.size(WarpTheme.dimensions.space1))
            WarpText(
                text = stringResource(R.string.recommerce_statistics_regular_clicks),
                style = WarpTextStyle.Caption
            )
        }
        Spacer(Modifier.size(WarpTheme.dimensions.space2))
        // Legend row for added-visibility clicks, using a swatch with a subtle fill and a primary
        // line-coloured border.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Border is listed before background in the chain, yet it is drawn on top, because
            // border paints after the content it wraps. Both use the same RoundedCornerShape so
            // their corners line up.
            Box(
                modifier = Modifier
                    .size(
                        sizeWithFontAdjustment(
                            WarpDimensions.icon.default,
                            WarpDimensions.icon.large,
                        )
                    )
                    .border(
                        WarpTheme.dimensions.borderWidth2,
                        WarpTheme.colors.dataviz.line.primary,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius2)
                    )
                    .background(
                        WarpTheme.colors.dataviz.background.primarySubtle,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius2)
                    )
            )
            Spacer(Modifier.size(WarpTheme.dimensions.space1))
            WarpText(
                text = stringResource(R.string.recommerce_statistics_added_visibility_clicks),
                style = WarpTextStyle.Caption
            )
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
    }
}


/**
 * Four previews of one card, in light mode, dark mode, and at font scales 1.5 and 2.0, where the
 * scaled swatches and caption text can be checked.
 */
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    fontScale = 1.5f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = 2.0f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun ListingHistogramSectionPreview() {
    NMPTheme {
        ListingHistogramSection(
            modifier = Modifier,
            histogram = ListingHistogramResponse(
                id = "12345",
                listIds = listOf(12345),
                histogram = PreviewListingHistogramData().data
            )
        )

    }
}

/**
 * The tall height lets six stacked cards fit into one preview.
 */
@Preview(
    heightDp = 2000,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f
)
@Composable
fun ListingHistogramSectionDifferentDataPreview() {
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            modifier = Modifier
        ) {
            ListingHistogramSection(
                modifier = Modifier,
                histogram = ListingHistogramResponse(
                    id = "12345",
                    listIds = listOf(12345),
                    histogram = PreviewListingHistogramData().data
                )
            )
            // The 5, 15 and 25 entry cards all stay below 30 entries, so they show no toggle and
            // only ever chart the full list.
            ListingHistogramSection(
                modifier = Modifier,
                histogram = ListingHistogramResponse(
                    id = "12345",
                    listIds = listOf(12345),
                    histogram = PreviewListingHistogramData().data.take(5)
                )
            )
            ListingHistogramSection(
                modifier = Modifier,
                histogram = ListingHistogramResponse(
                    id = "12345",
                    listIds = listOf(12345),
                    histogram = PreviewListingHistogramData().data.take(15)
                )
            )
            ListingHistogramSection(
                modifier = Modifier,
                histogram = ListingHistogramResponse(
                    id = "12345",
                    listIds = listOf(12345),
                    histogram = PreviewListingHistogramData().data.take(25)
                )
            )
            // With at least 35 preview entries this card shows the toggle, and Last30Days drops
            // the first 5 entries.
            ListingHistogramSection(
                modifier = Modifier,
                histogram = ListingHistogramResponse(
                    id = "12345",
                    listIds = listOf(12345),
                    histogram = PreviewListingHistogramData().data.take(35)
                )
            )
            // With an empty list, last30Days is also empty, so only All is offered, no toggle is
            // drawn, and the grouping helpers receive an empty list.
            ListingHistogramSection(
                modifier = Modifier,
                histogram = ListingHistogramResponse(
                    id = "12345",
                    listIds = listOf(12345),
                    histogram = emptyList()
                )
            )
        }
    }
}
