/*
 * Draws a horizontally scrolling bar chart of grouped histogram data, with one column per group
 * and a date label beneath it. computeBarWeights turns each group's views and promotion clicks
 * into column weights for three parts: an empty top part, a bordered promotion segment and a views
 * segment. All bars share one scale, taken from the largest view count in the list. Each bar keeps
 * the measured height of its empty part and its segment coordinates in remembered state. A tap
 * passes these to onBarClick, and the bar at selectedBarIndex uses the same height to place a
 * triangle marker. BarSegment is the clickable, self-positioning box that both segments use.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.DownwardTriangleShape
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.buildAccessibleDescription
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.getShortLabel
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData
import no.fenrivex.recommerce.adinput.statistics.util.compose.LazyRowWithDefaultScrollToEnd

/**
 * Selection is owned by the caller: a tap only calls onBarClick, and the marker moves only when a
 * new selectedBarIndex comes back. mainColumnWeight and dateRowWeight split each column's height
 * between the bar and its label, and listState is shared with the caller so it can follow or
 * restore scrolling.
 */
@Composable
fun HistogramBars(
    modifier: Modifier,
    data: List<GroupedHistogram>,
    grouping: HistogramGrouping,
    mainColumnWeight: Float,
    dateRowWeight: Float,
    dimensions: ChartDimensions,
    fontScale: Float,
    selectedBarIndex: Int,
    onBarClick: (index: Int, position: Offset, emptyHeight: Int) -> Unit,
    listState: LazyListState,
) {
    LazyRowWithDefaultScrollToEnd(modifier = modifier, items = data, listState = listState) { dataPoint, index ->
        val barWidth = getDynamicBarWidth(dimensions)
        // Remembered per item, this holds the pixel height of the empty top part. It stays 0 until
        // the first layout pass reports a size, and both the click callback and the marker offset
        // read it.
        val barEmptyPartHeight = remember { mutableIntStateOf(0) }
        // Both segments write to this, so it holds the coordinates of whichever segment last
        // reported its position. Taps are ignored while it is still null.
        val thisBarCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
        val accessibleDescription = dataPoint.buildAccessibleDescription(grouping)
        val (emptyBarWeight, promotionBarWeight, viewsBarWeight) = computeBarWeights(
            views = dataPoint.views,
            promotionClicks = dataPoint.promotionClicks,
            histogramData = data,
            totalWeight = mainColumnWeight,
        )
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(barWidth),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(mergeDescendants = true) { contentDescription = accessibleDescription },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(mainColumnWeight)
                        .padding(horizontal = dimensions.barPadding + (fontScale - 1) * 3.dp),
                ) {
                    // Compose's weight modifier rejects values that are not positive, so each
                    // weighted part is only emitted when its weight is above zero.
                    if (emptyBarWeight > 0f) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(emptyBarWeight)
                                .onGloballyPositioned { coordinates ->
                                    barEmptyPartHeight.intValue = coordinates.size.height
                                },
                        )
                    } else {
                        // With no empty part the filled bar starts at the very top. Resetting here
                        // stops the marker and the callback from using a height left over from
                        // earlier data.
                        barEmptyPartHeight.intValue = 0
                    }
                    if (promotionBarWeight > 0) {
                        // The promotion segment is rounded on all corners and outlined in the line
                        // colour. It sits directly under the empty part, above the views segment.
                        BarSegment(
                                modifier = Modifier.fillMaxSize().weight(promotionBarWeight),
                                background = WarpTheme.colors.dataviz.background.primarySubtle,
                                color = WarpTheme.colors.dataviz.line.primary,
                                shape = RoundedCornerShape(dimensions.radius),
                                onClick = {
                                        thisBarCoordinates.value?.let {
                                            // Sends the segment's top-left corner in root
                                            // coordinates together with the empty height, so the
                                            // caller can position something relative to the bar's
                                            // top.
                                            onBarClick(
                                                index,
                                                it.localToRoot(Offset.Zero),
                                                barEmptyPartHeight.intValue,
                                            )
                                        }
                                    },
                                onPositioned = {
                                        thisBarCoordinates.value = it
                                    },
                            )
                    }
                    if (viewsBarWeight > 0) {
                        BarSegment(
                                modifier = Modifier.padding(top = if (promotionBarWeight != 0f) {
                                    1.dp
                                } else {
                                    0.dp
                                }).fillMaxSize().weight(viewsBarWeight),
                                background = WarpTheme.colors.dataviz.background.primary,
                                shape = RoundedCornerShape(topStart = dimensions.radius, topEnd = dimensions.radius),
                                onClick = {
                                        thisBarCoordinates.value?.let {
                                            onBarClick(
                                                index,
                                                it.localToRoot(Offset.Zero),
                                                barEmptyPartHeight.intValue,
                                            )
                                        }
                                    },
                                onPositioned = {
                                        thisBarCoordinates.value = it
                                    },
                            )
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(dateRowWeight)
                        .padding(top = dimensions.space),
                ) {
                    // The label text depends on grouping, so the same data point reads differently
                    // for day and other groupings.
                    WarpText(
                        text = dataPoint.getShortLabel(grouping),
                        modifier = Modifier.align(Alignment.Center),
                        color = WarpTheme.colors.dataviz.chart.textDefault,
                        style = WarpTextStyle.Caption,
                    )
                }
            }
            // Triangle marker drawn just above the top of the selected bar
            if (index == selectedBarIndex) {
                Box(
                    modifier = Modifier
                        .absoluteOffset {
                            // Subtracting 8dp in pixels puts the 8dp-tall triangle's bottom edge
                            // at the top of the filled part. For example, an empty height of 120px
                            // at density 2 gives y = 104.
                            IntOffset(
                                x = 0,
                                y = barEmptyPartHeight.intValue -
                                        (8.dp.toPx()).toInt(),
                            )
                        }
                        .width(20.dp)
                        .height(8.dp)
                        .shadow(
                            elevation = 3.dp,
                            shape = DownwardTriangleShape(),
                            clip = true,
                        )
                        .background(
                            if (isSystemInDarkTheme()) Color(0xFF333338) else Color(0xFF1B1B1F),
                            DownwardTriangleShape(),
                        )
                        .align(Alignment.TopCenter),
                )
            }
        }
    }
}

/**
 * Splits [totalWeight] into the empty, promotion and remaining-views parts of a bar,
 * scaled against the largest view count in [histogramData] rounded up to a nice number and then
 * to the y-axis's top grid line, so bars and grid lines share one scale.
 */
fun computeBarWeights(
    views: Long,
    promotionClicks: Long,
    histogramData: List<GroupedHistogram>,
    totalWeight: Float = 9f,
): Triple<Float, Float, Float> {
    // An empty list falls back to 1, so the rounding helpers always get a positive input.
    val max = histogramData.maxOfOrNull { it.views } ?: 1L
    val roundedMax = roundUpToGridTop(roundUpToNearestNiceNumber(max))
    // Guards the divisions below: a zero scale yields a fully empty bar instead of dividing by
    // zero.
    if (roundedMax == 0L) {
        return Triple(totalWeight, 0f, 0f)
    }
    // For example, if roundedMax were 100 with totalWeight 9, views 40 and promotionClicks 10 give
    // a promotion weight of 0.9, a views weight of 2.7 and an empty weight of 5.4.
    val promoWeight = promotionClicks.toFloat() / roundedMax.toFloat() * totalWeight.toFloat()
    // The views segment shows only the views not already counted as promotion clicks, so the two
    // segments stack up to the full views value.
    val viewsWeight = (views - promotionClicks).toFloat() / roundedMax.toFloat() * totalWeight.toFloat()
    val totalUsed = promoWeight + viewsWeight
    // If promotionClicks exceed views, viewsWeight goes negative and lowers totalUsed. For
    // example, views 5 and promotion 10 give 0.9 and -0.45, so the empty weight is 8.55 and the
    // returned views weight is clamped to 0.
    val emptyWeight = totalWeight - totalUsed.coerceAtLeast(0f)

    return Triple(
        emptyWeight,
        promoWeight.coerceAtLeast(0f),
        viewsWeight.coerceAtLeast(0f),
    )
}

/**
 * Renders the chart twice, in light and dark mode, from mock data of under 30 days. The grouping
 * computed from the data drives groupHistogramData, while the labels use DAY.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun HistogramBarsPreview() {
    val rawData = MockStatisticsDetails.mockListingHistogramResponseLessThan30Days.histogram
    val grouping = determineGrouping(rawData)
    val groupedData = groupHistogramData(rawData, grouping)
    NMPTheme {
        HistogramBars(
            modifier = Modifier
                .height(200.dp)
                .background(WarpTheme.colors.background.default),
            data = groupedData,
            grouping = HistogramGrouping.DAY,
            mainColumnWeight = 9f,
            dateRowWeight = 1f,
            dimensions = ChartDimensions(
                radius = WarpDimensions.borderRadius2,
                borderWidth = WarpDimensions.borderWidth2,
                space = WarpDimensions.space025,
                barWidth = 32.dp,
                barPadding = 4.dp,
            ),
            fontScale = 1f,
            selectedBarIndex = 0,
            onBarClick = { _, _, _ -> },
            listState = rememberLazyListState(),
        )
    }
}

/**
 * Each segment reports its own coordinates and click, and HistogramBars maps both back to the
 * bar's index.
 */
@Composable
private fun BarSegment(
    modifier: Modifier,
    background: Color,
    color: Color? = null,
    shape: RoundedCornerShape,
    onClick: () -> Unit,
    onPositioned: (LayoutCoordinates) -> Unit,
) {
    Box(
        modifier = modifier
            .onGloballyPositioned(onPositioned)
            .background(background, shape)
            .then(
                color?.let {
                    Modifier.border(
                        WarpDimensions.borderWidth1, color, shape,
                    )
                } ?: Modifier,
            )
            .clickable {
                onClick()
            },
    )
}
