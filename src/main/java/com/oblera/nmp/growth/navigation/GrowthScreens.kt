/*
 * Two navigation destinations: the rewards center, and challenge details keyed by a target URL.
 */
package com.oblera.nmp.growth.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface GrowthScreens: NavigationDestination {
    data object RewardsCenter: GrowthScreens
    data class ChallengeDetails(val targetUrl: String): GrowthScreens
}
