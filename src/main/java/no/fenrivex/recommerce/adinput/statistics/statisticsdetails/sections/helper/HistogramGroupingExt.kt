/*
 * Turns grouped histogram bars into text for the statistics chart: a string resource for each
 * grouping, a full label, a short axis label and a spoken accessibility description. Every date
 * passed to DateUtils first goes through toJavaUtilDate, which fixes the LocalDate to midnight in
 * the date formatter's time zone. The label and description functions are composable, so they can
 * only run during composition.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.IsoFields
import java.util.Date
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.recommerce.adinput.R

/**
 * The when is exhaustive, so adding a grouping value forces a new branch here and in the other
 * when blocks below.
 */
@StringRes
internal fun HistogramGrouping.labelRes(): Int = when (this) {
    HistogramGrouping.DAY -> R.string.recommerce_statistics_label_date
    HistogramGrouping.WEEK -> R.string.recommerce_statistics_label_week
    HistogramGrouping.MONTH -> R.string.recommerce_statistics_label_month
}

@Composable
internal fun HistogramGrouping.label(): String = stringResource(labelRes())

/**
 * Returns the full display label for a [GroupedHistogram] bar: date, week range, or month name.
 */
internal fun GroupedHistogram.getDisplayLabel(grouping: HistogramGrouping): String {
    return when (grouping) {
        HistogramGrouping.DAY -> DateUtils.toDateMonthAndYear(startDate.toJavaUtilDate())
        // Week bars show both ends of the week, formatted separately and joined by an en dash.
        HistogramGrouping.WEEK -> {
            val from = DateUtils.toDisplayDate(startDate.toJavaUtilDate())
            val to = DateUtils.toDisplayDate(endDate.toJavaUtilDate())
            "$from – $to"
        }
        HistogramGrouping.MONTH -> DateUtils.toMonthAndYear(startDate.toJavaUtilDate())
    }
}

/**
 * Builds a readable accessibility description for a [GroupedHistogram] bar.
 */
@Composable
internal fun GroupedHistogram.buildAccessibleDescription(grouping: HistogramGrouping): String {
    val dateLabel = when (grouping) {
        HistogramGrouping.DAY -> DateUtils.toDisplayDate(startDate.toJavaUtilDate())
        HistogramGrouping.WEEK -> stringResource(
            R.string.recommerce_statistics_description_week,
            DateUtils.toDisplayDate(startDate.toJavaUtilDate()),
            DateUtils.toDisplayDate(endDate.toJavaUtilDate())
        )
        HistogramGrouping.MONTH -> stringResource(
            R.string.recommerce_statistics_description_month,
            DateUtils.toMonth(startDate.toJavaUtilDate()),
            startDate.year
        )
    }
    // Promotion clicks are mentioned only when positive, and the count is narrowed to Int both to
    // choose the plural form and to fill the placeholder.
    val promos = promotionClicks.takeIf { it > 0 }?.let {
        pluralStringResource(
            R.plurals.recommerce_statistics_description_promotion_clicks,
            it.toInt(),
            it.toInt()
        )
    }
    // Regular clicks are views minus promotion clicks, so 12 views with 5 promotion clicks gives
    // 7, and a zero or negative result drops the phrase.
    val regular = (views - promotionClicks).takeIf { it > 0 }?.let {
        pluralStringResource(
            R.plurals.recommerce_statistics_description_regular_clicks,
            it.toInt(),
            it.toInt()
        )
    }
    // Phrases that are null are skipped, so a bar with no clicks reads as just its date label.
    return listOfNotNull(dateLabel, promos, regular).joinToString(", ")
}

/**
 * Returns a short display label for a [GroupedHistogram] bar.
 */
internal fun GroupedHistogram.getShortLabel(grouping: HistogramGrouping): String {
    return when (grouping) {
        // Day labels are day/month with no padding, so the 5th of March gives 5/3.
        HistogramGrouping.DAY -> "${startDate.dayOfMonth}/${startDate.monthValue}"
        // Week labels are only the ISO week number of the start date.
        HistogramGrouping.WEEK -> startDate[IsoFields.WEEK_OF_WEEK_BASED_YEAR].toString()
        HistogramGrouping.MONTH -> DateUtils.toMonthShortened(startDate.toJavaUtilDate())
    }
}

internal fun LocalDate.toJavaUtilDate(): Date {
    // Midnight is taken in the formatter's flavoredTimeZone, so the resulting instant falls on the
    // same calendar day when read in that zone.
    val zonedDateTime = atStartOfDay(ZoneId.of(DateUtils.getDateFormatter().flavoredTimeZone.id))
    return Date.from(zonedDateTime.toInstant())
}
