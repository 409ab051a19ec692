/*
 * Picks a bar grouping from the span of the dated histogram entries and folds the raw entries into
 * GroupedHistogram bars. The grouping that determineGrouping returns chooses the branch in
 * groupHistogramData, and both functions ignore entries whose formattedDate is null.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper

import java.time.DayOfWeek
import java.time.Duration
import no.fenrivex.recommerce.adinput.statistics.data.Histogram

internal fun determineGrouping(histogramData: List<Histogram>): HistogramGrouping {
    val days = getHistogramDurationDays(histogramData)
    return when {
        // The thresholds are inclusive: a 60-day span stays daily, 61 to 180 days becomes weekly
        // and anything longer becomes monthly.
        days <= 60 -> HistogramGrouping.DAY
        days <= 180 -> HistogramGrouping.WEEK
        else -> HistogramGrouping.MONTH
    }
}

/**
 * The span counts whole days between the earliest and latest date, not entries, so a single date
 * or no dated entries gives 0.
 */
internal fun getHistogramDurationDays(data: List<Histogram>): Long {
    val dates = data.mapNotNull { it.formattedDate }
    val min = dates.minOrNull()
    val max = dates.maxOrNull()
    return if (min != null && max != null) {
        Duration.between(min.atStartOfDay(), max.atStartOfDay()).toDays()
    } else {
        0L
    }
}

internal fun groupHistogramData(
    rawData: List<Histogram>,
    grouping: HistogramGrouping
): List<GroupedHistogram> {
    // Each dated entry is paired with its date, and undated entries are dropped before any
    // grouping.
    val entries = rawData.mapNotNull { h -> h.formattedDate?.let { it to h } }
    return when (grouping) {
        // Day grouping keeps one bar per entry, does not merge repeated dates and sets no endDate.
        HistogramGrouping.DAY -> entries.map { (date, h) ->
            GroupedHistogram(startDate = date, views = h.views, promotionClicks = h.promotionClicks)
        }
        // with(MONDAY) stays inside the ISO Monday-to-Sunday week, so a Sunday joins the Monday
        // before it, and groupBy keeps weeks in the order they are first seen.
        HistogramGrouping.WEEK -> entries.groupBy { (date, _) ->
            date.with(DayOfWeek.MONDAY)
        }.map { (monday, items) ->
            GroupedHistogram(
                startDate = monday,
                endDate = monday.plusDays(6),
                views = items.sumOf { it.second.views },
                promotionClicks = items.sumOf { it.second.promotionClicks }
            )
        }
        // Month bars run from the 1st to lengthOfMonth, so February in a leap year ends on the
        // 29th.
        HistogramGrouping.MONTH -> entries.groupBy { (date, _) ->
            date.withDayOfMonth(1)
        }.map { (firstDay, items) ->
            GroupedHistogram(
                startDate = firstDay,
                endDate = firstDay.withDayOfMonth(firstDay.lengthOfMonth()),
                views = items.sumOf { it.second.views },
                promotionClicks = items.sumOf { it.second.promotionClicks }
            )
        }
    }
}
