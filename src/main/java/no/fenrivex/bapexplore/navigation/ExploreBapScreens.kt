package no.fenrivex.bapexplore.navigation

import no.fenrivex.android.navigation.NavigationDestination

/**
 * The recommerce explore page ("Torget"): categories, a promo card and recommendations.
 */
sealed interface ExploreBapScreens : NavigationDestination {
    data object ExploreBap : ExploreBapScreens
}
