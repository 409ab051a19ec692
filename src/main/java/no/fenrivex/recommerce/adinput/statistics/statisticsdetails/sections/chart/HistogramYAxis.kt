/*
 * Draws the Y axis of a views histogram as a column of equally tall rows, highest value at the
 * top. Each row holds a value label, a dashed horizontal line and, if there is room for it, the
 * same label again on the right. The values come from computeHistogramLines. It rounds the largest
 * views count up with roundUpToNearestNiceNumber, takes a step from findStepSize and stops at
 * roundUpToGridTop. roundUpToGridTop and computeHistogramLines each compute the step again from
 * the rounded maximum, so they agree as long as both get the same value.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData

/**
 * labelWeight, lineWeight and trailingWeight split each row's width; the trailing part is left out
 * when trailingWeight is zero or less.
 */
@Composable
fun HistogramYAxis(
    modifier: Modifier,
    histogramData: List<GroupedHistogram>,
    labelWeight: Float,
    lineWeight: Float,
    trailingWeight: Float,
) {
    // Every left label writes its measured pixel height here, and all rows read it back. A change
    // triggers recomposition, and because it starts at 0 the first frame draws the labels with no
    // offset.
    val textHeightState = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // Converts pixels to dp and halves the result: a 40 px label at density 2 gives a 10 dp shift,
    // half the label's height.
    val textHeightDp = (textHeightState.intValue / density.density / 2).dp
    // When no bucket has views this list is empty, so the column gets no rows.
    val yAxisLines = computeHistogramLines(histogramData)

    Column(modifier = modifier) {
        // Lines are laid out from the highest value at the top down to the lowest
        yAxisLines.forEach { line ->
            val labelValue = line.toString()
            // Weight 1 on every row splits the column height evenly: five values in 200 dp give 40
            // dp per row.
            Row(modifier = Modifier.fillMaxSize().weight(1f)) {
                val lineSubtleCol = WarpTheme.colors.dataviz.chart.lineSubtle
                // The label is aligned to the row top and then raised by half its height, so its
                // vertical middle sits on the row's top edge.
                WarpText(
                    text = labelValue,
                    modifier =
                        Modifier
                            .weight(labelWeight)
                            .align(Alignment.Top)
                            .offset(y = -textHeightDp)
                            .onGloballyPositioned { coordinates ->
                                textHeightState.intValue = coordinates.size.height
                            },
                    color = WarpTheme.colors.dataviz.chart.textDefault,
                    style = WarpTextStyle.Caption,
                    textAlign = TextAlign.Start,
                )
                // Draws a dashed line, 10 px on and 10 px off with a 2 dp stroke, across the
                // vertical middle of this canvas.
                Canvas(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.Top)
                            .weight(lineWeight),
                    onDraw = {
                        drawLine(
                            color = lineSubtleCol,
                            start = Offset(0f, size.height / 2f),
                            end = Offset(size.width, size.height / 2f),
                            strokeWidth = 2.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f),
                        )
                    },
                )
                // Repeats the value right-aligned; this copy does not report its height and uses
                // the one measured from the left label.
                if (trailingWeight > 0f) {
                    WarpText(
                        text = labelValue,
                        modifier =
                            Modifier
                                .weight(trailingWeight)
                                .align(Alignment.Top)
                                .offset(y = -textHeightDp),
                        style = WarpTextStyle.Caption,
                        textAlign = TextAlign.End,
                    )
                }
            }
        }
    }
}

/**
 * Computes the Y-axis values for histogram visualization.
 * Returns values from top to bottom (e.g., [40, 30, 20, 10] for rendering from highest to lowest)
 */
private fun computeHistogramLines(histogramData: List<GroupedHistogram>): List<Long> {
    // An empty list or all-zero views gives a maximum of 0, and no lines are drawn.
    val maxViews = histogramData.maxOfOrNull { it.views } ?: 0L
    if (maxViews == 0L) return emptyList()

    // Traced for 37 views: rounded to 40, step 5, top 40, giving [40, 35, …, 5].
    val adjustedMax = roundUpToNearestNiceNumber(maxViews)
    val stepSize = findStepSize(adjustedMax).coerceAtLeast(1)

    // Generate values from top to bottom, e.g., [40, 30, 20, 10]
    val values = (stepSize..roundUpToGridTop(adjustedMax) step stepSize).toList().reversed()

    // Always shows at least three lines: with step 5 the fallback is [15, 10, 5].
    return if (values.size < 3) {
        List(3) { index -> (3 - index) * stepSize }
    } else {
        values
    }
}

/**
 * Raises the rounded maximum to a whole number of grid steps: the value of the top grid line,
 * which the bars are scaled against too.
 */
fun roundUpToGridTop(adjustedMax: Long): Long {
    val stepSize = findStepSize(adjustedMax).coerceAtLeast(1)
    // Ceiling division to a multiple of the step: 15 with step 2 gives (15 + 1) / 2 * 2 = 16.
    return (adjustedMax + stepSize - 1) / stepSize * stepSize
}

/**
 * Rounds up the maximum value to a "nice" round number for better Y-axis scaling.
 */
fun roundUpToNearestNiceNumber(value: Long): Long =
    when {
        // Any value of 1 or less, including 0 or a negative value, maps to 3; with step 1 that
        // gives the lines [3, 2, 1].
        value <= 1 -> 3L
        value <= 5 -> 5L
        value <= 10 -> 10L
        else -> {
            // The power of ten at or below the value: 37 gives 10 and 850 gives 100.
            val magnitude = 10.0.pow(floor(log10(value.toDouble()))).toLong()
            val normalized = value.toDouble() / magnitude

            val niceMultiplier =
                when {
                    // Picks the first bucket that holds the normalized value: 3.7 becomes 4.0, so
                    // 37 rounds to 40, and 8.5 becomes 10.0, so 850 rounds to 1000.
                    normalized <= 1.2 -> 1.2
                    normalized <= 1.5 -> 1.5
                    normalized <= 2.0 -> 2.0
                    normalized <= 3.0 -> 3.0
                    normalized <= 4.0 -> 4.0
                    normalized <= 5.0 -> 5.0
                    normalized <= 6.0 -> 6.0
                    normalized <= 8.0 -> 8.0
                    else -> 10.0
                }

            (magnitude * niceMultiplier).toLong()
        }
    }

/**
 * Determines the appropriate step size for Y-axis grid lines based on the maximum value.
 */
fun findStepSize(
    maxValue: Long,
    maxLines: Int = 6,
): Long {
    // Zero, and any negative maximum caught by the next check, falls back to a step of 1.
    if (maxValue == 0L) return 1L

    val roughStepSize = maxValue.toDouble() / maxLines
    if (roughStepSize <= 0) return 1L

    // A rough step below 1, such as 0.5, gives 0.1, which truncates to 0; coercing it to 1 keeps
    // the step from becoming 0.
    val magnitude = 10.0.pow(floor(log10(roughStepSize))).toLong().coerceAtLeast(1)
    val normalizedStep = roughStepSize / magnitude

    val niceStepMultiplier =
        when {
            // The step is 1, 2, 5 or 10 times the magnitude: 40 / 6 ≈ 6.67 gives 5, and 1000 / 6 ≈
            // 166.7 gives 2 × 100 = 200.
            normalizedStep <= 1.5 -> 1L
            normalizedStep <= 3.0 -> 2L
            normalizedStep <= 7.0 -> 5L
            else -> 10L
        }

    return (magnitude * niceStepMultiplier).coerceAtLeast(1)
}

/**
 * Renders the axis once in light mode and once in dark mode.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun HistogramYAXisPreview() {
    // Mock raw histogram data is passed through determineGrouping and groupHistogramData before it
    // reaches the axis.
    val rawData = MockStatisticsDetails.mockListingHistogramResponseLessThan30Days.histogram
    val groupingType = determineGrouping(rawData)
    val histogramData = groupHistogramData(rawData, groupingType)

    NMPTheme {
        HistogramYAxis(
            modifier =
                Modifier
                    .height(200.dp)
                    .background(WarpTheme.colors.background.default),
            histogramData = histogramData,
            labelWeight = 0.2f,
            lineWeight = 0.6f,
            trailingWeight = 0.2f,
        )
    }
}
