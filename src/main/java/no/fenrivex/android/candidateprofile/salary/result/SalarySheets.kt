/*
 * Holds the text of the salary result's explanation sheets. Each public sheet passes a title and
 * its paragraphs, as string resource ids, to SheetText, which lays them out the same way.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.R

import theme.FinnTheme

/**
 * Explains the average salary shown on the salary result.
 */
@Composable
fun SalarySheetContent() {
    SheetText(R.string.salary_sheet_title, listOf(R.string.average_salary_description))
}

/**
 * Explains what each data quality level means.
 */
@Composable
fun DataQualitySheetContent() {
    // Level names and their descriptions alternate as plain paragraphs, followed by one closing
    // paragraph.
    SheetText(
        R.string.salary_data_quality_title,
        listOf(
            R.string.salary_data_quality_excellent, R.string.salary_data_quality_excellent_description,
            R.string.salary_data_quality_good, R.string.salary_data_quality_good_description,
            R.string.salary_data_quality_limited, R.string.salary_data_quality_limited_description,
            R.string.salary_data_quality_minimum, R.string.salary_data_quality_minimum_description,
            R.string.salary_data_quality_ssb_description,
        )
    )
}

/**
 * Explains how to read the box plot.
 */
@Composable
fun BoxPlotSheetContent() {
    // An opening explanation comes first, then a name and its explanation for the median, the
    // average and the quartiles.
    SheetText(
        R.string.box_plot_data_meaning,
        listOf(
            R.string.box_plot_explanation,
            R.string.box_plot_median, R.string.box_plot_median_explanation,
            R.string.box_plot_average, R.string.box_plot_average_explanation,
            R.string.box_plot_quartiles, R.string.box_plot_quartiles_explanation,
        )
    )
}

/**
 * Shows the title in title3, then each paragraph below it in body style with a small top gap, in
 * list order. An empty list shows the title alone.
 */
@Composable
private fun SheetText(title: Int, paragraphs: List<Int>) {
    Column(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
        Text(text = stringResource(title), style = FinnTheme.typography.title3)
        paragraphs.forEach {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                text = stringResource(it),
                style = FinnTheme.typography.body
            )
        }
    }
}
