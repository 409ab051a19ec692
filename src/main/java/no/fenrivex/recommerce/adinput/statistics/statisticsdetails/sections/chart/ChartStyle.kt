package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Sizes of the histogram chart: bar corner radius, border width, padding between bars, bar width
 * and the space above the bars.
 */
data class ChartDimensions(
    val radius: Dp,
    val borderWidth: Dp,
    val barPadding: Dp,
    val barWidth: Dp,
    val space: Dp,
)

data class ChartColors(
    val backgrounds: BackgroundColors,
    val borders: BorderColors,
)

data class BackgroundColors(
    val primary: Color,
    val secondary: Color,
)

data class BorderColors(
    val primary: Color,
    val secondary: Color,
)

/**
 * Where the selected bar is and how big its tooltip is, all in pixels.
 */
data class TooltipPositioningInfo(
    val selectedBarPosition: Offset?,
    val tooltipWidth: Int,
    val tooltipHeight: Int,
    val selectedBarEmptyPartHeight: Int,
    val barWidthPx: Int,
    val screenWidth: Float,
)
