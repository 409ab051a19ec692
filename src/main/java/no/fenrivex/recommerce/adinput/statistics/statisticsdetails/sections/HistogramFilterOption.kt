/*
 * Histogram filter choices, each tied to a string resource for its label; availableOptions returns
 * All alone, or All followed by Last30Days when hasLast30Days is true.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.annotation.StringRes
import no.fenrivex.recommerce.adinput.R

sealed class HistogramFilterOption(@StringRes val labelRes: Int) {
    data object All : HistogramFilterOption(R.string.recommerce_statistics_histogram_all)
    data object Last30Days : HistogramFilterOption(R.string.recommerce_statistics_histogram_last_30_days)

    companion object {
        fun availableOptions(hasLast30Days: Boolean): List<HistogramFilterOption> {
            return if (hasLast30Days) {
                listOf(All, Last30Days)
            } else {
                listOf(All)
            }
        }
    }
}
