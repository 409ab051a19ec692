/*
 * Renders a clickable card that compares a total salary with lower quartile, median and upper
 * quartile figures. SalaryBoxPlotItem sorts the salary into one of four bands, or into "no
 * salary", and picks a matching description. It then passes that band index to three stacked rows:
 * a bubble row that shows the salary above its band, a four-segment bar that highlights the band,
 * and a label row with the three quartile values. The band constants are shared by every row,
 * whose slots are numbered 1 to 4 to match them. getBubbleShape builds the speech-bubble outline
 * that Bubble clips to.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import theme.FinnTheme

/**
 * Band indices. Values 1 to 4 are also the slot positions in BubbleChartRow and QuartileRow, so
 * renumbering them moves both the bubble and the highlighted segment.
 */
const val NO_SALARY = 0
const val LOWER_QUARTILE = 1
const val BELOW_MEDIAN_QUARTILE = 2
const val ABOVE_MEDIAN_QUARTILE = 3
const val UPPER_QUARTILE = 4

/**
 * Builds the description and the band index from the state and hands them to the rows below. A
 * null state, or missing figures, fall back to 0.
 */
@Composable
internal fun SalaryBoxPlotItem(state: SalaryResultState?, modifier: Modifier, onClick: () -> Unit) {
    val statistic = state?.statistic
    val salary = state?.totalSalary ?: 0
    val lowerQuartileValue = statistic?.lowerQuartile ?: 0
    val upperQuartileValue = statistic?.upperQuartile ?: 0
    val medianValue = statistic?.median ?: 0
    val quartileValues = listOf(lowerQuartileValue, medianValue, upperQuartileValue)
    // The checks run in order with strict less-than, so a salary equal to a boundary falls into
    // the higher band. For example, with quartiles 500000/600000/700000, a salary of 600000 is not
    // below the median but is below the upper quartile, so it gives ABOVE_MEDIAN_QUARTILE. A
    // salary of 0 always means NO_SALARY. If every statistic is 0, any positive salary lands in
    // UPPER_QUARTILE.
    val salaryIndex: Int = when {
        salary == 0 -> NO_SALARY
        salary < lowerQuartileValue -> LOWER_QUARTILE
        salary < medianValue -> BELOW_MEDIAN_QUARTILE
        salary < upperQuartileValue -> ABOVE_MEDIAN_QUARTILE
        else -> UPPER_QUARTILE
    }
    val formattedSalary = formatBrandCurrency(salary)
    val description = when (salaryIndex) {
        NO_SALARY -> stringResource(R.string.salary_result_salary_comparison_desc_without_salary)
        LOWER_QUARTILE -> stringResource(R.string.salary_result_salary_comparison_desc_lower_quartile, formattedSalary)
        BELOW_MEDIAN_QUARTILE -> stringResource(R.string.salary_result_salary_comparison_desc_below_median_quartile, formattedSalary)
        ABOVE_MEDIAN_QUARTILE -> stringResource(R.string.salary_result_salary_comparison_desc_above_median_quartile, formattedSalary)
        UPPER_QUARTILE -> stringResource(R.string.salary_result_salary_comparison_desc_upper_quartile, formattedSalary)
        else -> ""
    }
    // The whole card is the click target. onClick receives no data about the band or the salary.
    Card(
        modifier = modifier
            .shadow(
                elevation = FinnTheme.dimensions.elevationSmall,
                shape = RoundedCornerShape(FinnTheme.dimensions.paddingMedium),
            )
            .background(FinnTheme.warpColors.surface.elevated200)
            .clickable {
                onClick()
            },
    ) {
        Column(
            Modifier
                .wrapContentSize(Alignment.CenterStart)
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
        ) {
            Text(
                text = stringResource(R.string.salary_result_salary_comparison_title),
                style = FinnTheme.typography.bodyStrong,
            )
            Text(
                text = description,
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingSmall,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
                style = FinnTheme.typography.body,
            )
            // The rows stack top to bottom: bubble, bar, then labels. The first two share the same
            // four equal-weight slots, so the bubble sits above its highlighted segment.
            BubbleChartRow(
                salaryIndex,
                salary,
            )
            QuartileRow(salaryIndex)
            // This row splits its width into three equal columns, not four, so its values do not
            // line up with the slots of the bar.
            QuartileLabelsRow(quartileValues)
        }
    }
}

/**
 * Draws a filled bubble with a downward arrow. The bottom padding equals the arrow height, so the
 * text stays inside the rounded body while the arrow fills the padded strip below it.
 */
@Composable
private fun Bubble(modifier: Modifier = Modifier, text: String) {
    val density = LocalDensity.current
    val bubbleArrowHeight = dimensionResource(R.dimen.bubble_arrow_down_height)
    val bubbleCornerRadius = FinnTheme.dimensions.cornerXSmall
    val bubbleArrowWidth = dimensionResource(R.dimen.bubble_arrow_down_width)
    val bubbleArrowOffsetX = dimensionResource(R.dimen.bubble_arrow_down_offset)
    // remember has no keys, so the shape is built once with the first density and dimensions, and
    // later changes to them are not picked up.
    val bubbleShape = remember {
        getBubbleShape(
            density,
            bubbleCornerRadius,
            bubbleArrowWidth,
            bubbleArrowHeight,
            bubbleArrowOffsetX,
        )
    }
    Box(
        modifier = modifier
            .clip(bubbleShape)
            .background(FinnTheme.warpColors.icon.static)
            .padding(
                bottom = bubbleArrowHeight,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Box(Modifier.padding(FinnTheme.dimensions.paddingSmall), contentAlignment = Alignment.TopStart) {
            Text(
                text = text,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                color = FinnTheme.warpColors.text.invertedStatic,
                style = FinnTheme.typography.detailStrong,
            )
        }
    }
}

/**
 * Places one bubble in one of four equal-weight slots; every other slot gets an empty Spacer. For
 * example, salaryIndex 3 leaves slots 1, 2 and 4 empty and puts the formatted salary in slot 3.
 * NO_SALARY (0) matches no slot index, so the special case supplies its bubble.
 */
@Composable
fun BubbleChartRow(
    salaryIndex: Int,
    salary: Int,
) {
    val formattedSalary = formatBrandCurrency(salary)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.box_plot_height)),
    ) {
        for (i in 1..4) {
            // Without a salary, the "no salary" bubble sits in the second column
            if (salaryIndex == NO_SALARY && i == BELOW_MEDIAN_QUARTILE) {
                Bubble(
                    Modifier.weight(1f),
                    stringResource(R.string.salary_result_no_salary_lable),
                )
            } else if (i == salaryIndex) {
                Bubble(
                    Modifier.weight(1f),
                    formattedSalary,
                )
            } else {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Labels are matched by position, in the order lower quartile, median, upper quartile. A list
 * longer than three would index past the end of labels.
 */
@Composable
fun QuartileLabelsRow(quartileValues: List<Int>) {
    val labels = listOf(
        stringResource(R.string.salary_result_lower_quartile_lable),
        stringResource(R.string.salary_result_median_lable),
        stringResource(R.string.salary_result_upper_quartile_lable),
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.box_plot_height)),
    ) {
        quartileValues.forEachIndexed { index, value ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                // Each text has weight 1 inside the column, so the value and its label split the
                // row height equally.
                Text(
                    text = formatBrandCurrency(value),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = FinnTheme.typography.bodyStrong,
                )
                Text(
                    text = labels[index],
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = FinnTheme.typography.detail,
                )
            }
        }
    }
}

/**
 * Draws four equal segments with a divider between each pair. The segment whose number equals
 * salaryIndex gets the strong color. With NO_SALARY, no segment matches, so all four stay light.
 */
@Composable
fun QuartileRow(
    salaryIndex: Int,
) {
    val gapSize = FinnTheme.dimensions.paddingMicro
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.box_plot_height)),
    ) {
        for (i in 1..4) {
            val color = when (i) {
                salaryIndex -> Color(0xFF3291ED) // highlighted quartile
                else -> Color(0xFFD6E2FB) // other quartiles
            }

            // Only the outer corners of the first and last segments are rounded, so the four
            // segments together read as one bar.
            val shape = when (i) {
                1 -> {
                    val radius = FinnTheme.dimensions.cornerSmall
                    RoundedCornerShape(topStart = radius, bottomStart = radius)
                }
                4 -> {
                    val radius = FinnTheme.dimensions.cornerSmall
                    RoundedCornerShape(topEnd = radius, bottomEnd = radius)
                }
                else -> RoundedCornerShape(0.dp)
            }

            // The segment has a fixed height, while the dividers use fillMaxHeight. The dividers
            // therefore follow the row height, which comes from a resource and may differ from the
            // segment height.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(shape)
                    .background(color),
            )
            // Adds dividers only between segments, giving three dividers for four segments.
            if (i < 4) {
                Spacer(
                    modifier = Modifier
                        .width(gapSize)
                        .fillMaxHeight()
                        .background(FinnTheme.warpColors.border.default),
                )
            }
        }
    }
}

/**
 * Converts the dp sizes to pixels once, with the given density; the lambda then runs for each
 * layout size. The rounded body fills the top size.height minus arrowHeight. For example, with a
 * height of 40px and an 8px arrow, the body spans y 0 to 32 and the arrow tip sits at y 40, at x
 * equal to arrowOffset plus half the arrow width.
 */
fun getBubbleShape(
    density: Density,
    cornerRadius: Dp,
    arrowWidth: Dp,
    arrowHeight: Dp,
    arrowOffset: Dp,
): GenericShape {
    val cornerPx = with(density) { cornerRadius.toPx() }
    val arrowWidthPx = with(density) { arrowWidth.toPx() }
    val arrowHeightPx = with(density) { arrowHeight.toPx() }
    val arrowXPx = with(density) { arrowOffset.toPx() }

    return GenericShape { size, _ ->
        val bubbleHeight = size.height - arrowHeightPx

        addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = Offset.Zero,
                    size = Size(size.width, bubbleHeight),
                ),
                cornerRadius = CornerRadius(cornerPx, cornerPx),
            ),
        )

        // Traces the arrow as a triangle. Its base lies on the bottom edge of the body, starting
        // arrowOffset from the left, and its tip touches the bottom of the shape.
        moveTo(arrowXPx, bubbleHeight)
        lineTo(arrowXPx + arrowWidthPx / 2f, size.height)
        lineTo(arrowXPx + arrowWidthPx, bubbleHeight)
    }
}
