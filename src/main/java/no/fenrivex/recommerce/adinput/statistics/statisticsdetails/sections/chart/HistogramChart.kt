/*
 * Draws a histogram with a y-axis area, an x-axis caption and divider, a row of bars and a tooltip
 * over the tapped bar, scaling heights and widths with the user's font scale. A bar tap stores the
 * bar's index, position and empty-part height in remembered state. The tooltip Box reads that
 * state, together with the tooltip size it reports back after measuring, to place itself through
 * calculateTooltipOffset. The selection is cleared when the bars start scrolling, when the data
 * changes, or when the chart background is tapped. A short tap lock ignores further bar taps for
 * 100 ms after one is accepted.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.label
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData

/**
 * Calculate dynamic bar width based on font size
 */
@Composable
fun getDynamicBarWidth(dimensions: ChartDimensions): Dp {
    val density = LocalDensity.current
    val fontScale = density.fontScale
    // Adds 30 dp for each unit of font scale above 1: at scale 1.5 the bar is 15 dp wider, at 1.0
    // it is unchanged, and below 1 it shrinks (0.85 gives -4.5 dp).
    return dimensions.barWidth + ((fontScale - 1f) * 30f).dp
}

/**
 * Get colors for histogram chart
 */
@Composable
private fun getChartColors(): ChartColors {
    // Reads WarpTheme tokens, so it can only be called from composition.
    return ChartColors(
        backgrounds = BackgroundColors(
            primary = WarpTheme.colors.dataviz.background.primary,
            secondary = WarpTheme.colors.dataviz.background.primarySubtle
        ),
        borders = BorderColors(
            primary = WarpTheme.colors.dataviz.line.primary,
            secondary = WarpTheme.colors.border.default
        )
    )
}

/**
 * Get dimensions for histogram chart
 */
@Composable
private fun getChartDimensions(): ChartDimensions {
    // The arguments are positional, so their order must follow the ChartDimensions constructor.
    return ChartDimensions(
        WarpDimensions.borderRadius2,
        WarpDimensions.borderWidth2,
        WarpDimensions.space025,
        WarpDimensions.space4,
        WarpDimensions.space05
    )
}

/**
 * The chart's height, axis weights and tooltip position are all derived from the current font
 * scale, and the selection state is kept here rather than in HistogramBars.
 */
@Composable
fun HistogramChart(
    modifier: Modifier,
    histogramData: List<GroupedHistogram>,
    grouping: HistogramGrouping,
    dimensions: ChartDimensions = getChartDimensions()
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val fontScale = density.fontScale

    // These values are layout weights that always sum to 10 for the column. At font scale 1 the
    // ratio is 9:1; at 2 it is 8.5:1.5, giving the caption row 15% of the height.
    val normalizedHeight = (fontScale - 1f) * 0.5f + 1f
    val elementHeight = 10f - normalizedHeight
    // At font scale 2 this gives 1.5 for DAY grouping and 1.9 otherwise. Against the fixed 7.5
    // weight, that left column takes 1.5/9 or 1.9/9.4 of the width.
    val normalizedWidth = if (grouping == HistogramGrouping.DAY) (fontScale - 1f) * 0.5f + 1f else (fontScale - 1f) * 0.9f + 1f
    val yLabelIncrement = 7.5f - normalizedWidth
    val yLabelTotal = 0f
    // The chart is 200 dp tall at scale 1, 250 dp at 1.5 and 300 dp at 2.
    val chartHeight = 200f + (fontScale - 1f) * 100f

    // A value of -1 means no selection; the tooltip is drawn only while the index is inside
    // histogramData.
    var selectedBarIndex by remember { mutableIntStateOf(-1) }
    // While true, onBarClick ignores taps; it is cleared 100 ms after a selection or by a tap on
    // the chart background.
    var tapLock by remember { mutableStateOf(false) }

    // The bar position is captured at tap time and never updated, so it is only valid until the
    // bars move.
    var selectedBarPosition by remember { mutableStateOf<Offset?>(null) }
    var selectedBarEmptyPartHeight by remember { mutableIntStateOf(0) }

    // These hold the tooltip's last measured pixel size and stay 0 until HistogramTooltip first
    // reports it.
    var tooltipHeight by remember { mutableIntStateOf(0) }
    var tooltipWidth by remember { mutableIntStateOf(0) }

    // Shared with HistogramBars so this composable can watch its scrolling.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Reset selection when scroll starts
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress && selectedBarIndex != -1) {
            selectedBarIndex = -1
        }
    }

    // Reset selection when data changes (e.g., grouping changes)
    LaunchedEffect(histogramData) {
        selectedBarIndex = -1
    }

    // Children are drawn in order, so the axis column is at the bottom, the bars are above it and
    // the tooltip is on top.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(chartHeight.dp)
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = {
                        // Dismiss tooltip when tapping outside
                        selectedBarIndex = -1
                        tapLock = false
                    }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HistogramYAxis(
                Modifier
                    .fillMaxSize()
                    .weight(elementHeight),
                histogramData,
                normalizedWidth,
                yLabelIncrement,
                yLabelTotal

            )
            // The caption and divider use the same normalizedWidth and 7.5 weights as the bar row,
            // so the divider starts at the same x as the bars.
            Row(
                Modifier
                    .fillMaxSize()
                    .weight(normalizedHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                WarpText(
                    text = grouping.label(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(normalizedWidth)
                        .padding(top = dimensions.space)
                        .align(Alignment.CenterVertically),
                    color = WarpTheme.colors.dataviz.chart.textDefault,
                    style = WarpTextStyle.Caption,
                    textAlign = TextAlign.Start
                )
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Top)
                        .weight(7.5f),
                    thickness = dimensions.borderWidth,
                    color = WarpTheme.colors.dataviz.chart.lineDefault
                )
            }
        }
        // This row overlays the axis column; the empty Box reserves the y-label width so the bars
        // line up with the divider.
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(normalizedWidth)
            )
            HistogramBars(
                Modifier
                    .fillMaxSize()
                    .weight(7.5f),
                histogramData,
                grouping,
                elementHeight,
                normalizedHeight,
                dimensions,
                fontScale,
                selectedBarIndex,
                onBarClick = { index, position, emptyPartHeight ->
                    if (!tapLock) {
                        selectedBarIndex = index
                        selectedBarPosition = position
                        selectedBarEmptyPartHeight = emptyPartHeight
                        tapLock = true
                        coroutineScope.launch {
                            delay(100)
                            tapLock = false
                        }
                    }
                },
                listState = listState
            )
        }
        // After new data arrives, one composition can still carry the old index before the reset
        // effect runs; this range check keeps histogramData from being indexed out of bounds.
        if (selectedBarIndex >= 0 && selectedBarIndex < histogramData.size) {
            // This is the whole screen width in pixels, not the chart's width.
            val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }

            val dynamicBarWidth = getDynamicBarWidth(dimensions)

            Box(
                modifier = Modifier
                    .absoluteOffset {
                        // The lambda runs during placement, so a new tooltip size or position
                        // moves the tooltip without recomposing this Box.
                        calculateTooltipOffset(
                            TooltipPositioningInfo(
                                selectedBarPosition,
                                tooltipWidth,
                                tooltipHeight,
                                selectedBarEmptyPartHeight,
                                dynamicBarWidth.toPx().toInt(),
                                screenWidth
                            )
                        )
                    }
                    .animateContentSize(), // Smoothly animate size changes
                contentAlignment = Alignment.TopStart
            ) {
                // Reported sizes feed back into the offset, so the first placement uses the
                // previous or zero size.
                HistogramTooltip(
                    Modifier,
                    histogramData[selectedBarIndex],
                    grouping,
                    onMeasured = { width, height ->
                        tooltipWidth = width
                        tooltipHeight = height
                    }
                )
            }
        }
    }
}

/**
 * Calculate the optimal tooltip offset based on available screen space
 */
fun calculateTooltipOffset(info: TooltipPositioningInfo): IntOffset {
    // A null position puts the tooltip at x 0. With screen 1080, bar x 200, width 300 and bar 40,
    // it fits: x = 200 - 40 = 160. With bar x 900 it overflows (1200 > 1080), so the adjustment is
    // 260 and x = 900 - 40 - 260 = 600, within maxX 780.
    val selectedBarX = info.selectedBarPosition?.x?.toInt() ?: 0
    val tooltipRight = selectedBarX + info.tooltipWidth
    val xAdjustment = if (tooltipRight <= info.screenWidth) 0 else info.tooltipWidth - info.barWidthPx
    val tooltipX = selectedBarX - info.barWidthPx - xAdjustment
    val maxX = (info.screenWidth - info.tooltipWidth).toInt()

    // The y offset places the tooltip's bottom edge selectedBarEmptyPartHeight pixels below the
    // chart's top: height 120 with an empty part of 80 gives y = -40.
    return IntOffset(
        x = tooltipX.coerceIn(0, maxX),
        y = -info.tooltipHeight + info.selectedBarEmptyPartHeight
    )
}

@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f)
@Composable
private fun ChartPreview() {
    // Groups the mock data the same way a caller must: determineGrouping first, then
    // groupHistogramData with that grouping. The font-scale previews exercise the scaling formulas
    // above.
    val histogramData = MockStatisticsDetails.mockListingHistogramResponseLessThan30Days.histogram
    NMPTheme {
        val grouping = determineGrouping(histogramData)
        val groupedHistogram = groupHistogramData(histogramData, grouping)

        HistogramChart(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            histogramData = groupedHistogram,
            grouping = grouping,
            dimensions = getChartDimensions()
        )
    }
}
