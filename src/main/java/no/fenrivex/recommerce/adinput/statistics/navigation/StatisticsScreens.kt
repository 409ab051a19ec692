package no.fenrivex.recommerce.adinput.statistics.navigation

import no.fenrivex.android.navigation.NavigationDestination

/**
 * Both screens take the web address they stand for: the statistics page of one listing
 * (".../recommerce/statistics/{adId}") and the extra visibility page ("...?adId={adId}").
 */
sealed interface StatisticsScreens : NavigationDestination {
    data class StatisticsDetailsScreen(val targetUrl: String) : StatisticsScreens

    data class BuyExtraVisibility(val targetUrl: String) : StatisticsScreens
}
