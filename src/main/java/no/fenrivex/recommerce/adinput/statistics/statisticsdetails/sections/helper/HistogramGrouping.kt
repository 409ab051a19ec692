package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper

import java.time.LocalDate

/**
 * How the histogram's days are put together into bars.
 */
enum class HistogramGrouping {
    DAY,
    WEEK,
    MONTH,
}

/**
 * One bar of the histogram: the days from startDate to endDate (one day for DAY), with their views
 * and the part of them that came from promotion.
 */
data class GroupedHistogram(
    val startDate: LocalDate,
    val endDate: LocalDate = startDate,
    val views: Long,
    val promotionClicks: Long,
)
