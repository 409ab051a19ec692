package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.content.Context

/**
 * What the user tapped on the statistics page of a listing.
 */
sealed interface FullAdStatisticsClickEvent {
    data class AdClicked(val context: Context) : FullAdStatisticsClickEvent

    data class BuyExtraVisibilityClicked(val context: Context) : FullAdStatisticsClickEvent

    data class EditAdClicked(val context: Context) : FullAdStatisticsClickEvent

    data object Retry : FullAdStatisticsClickEvent
}

/**
 * The loaded statistics page.
 */
data class StatisticsDetailsData(
    val content: no.fenrivex.recommerce.adinput.statistics.data.StatisticsDetails,
)
