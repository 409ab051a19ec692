package no.fenrivex.trustcomponent.navigation

import no.fenrivex.android.navigation.NavigationDestination

/**
 * Screens of the trust component: giving a review after a trade.
 */
sealed interface TrustScreens : NavigationDestination {
    data class FeedbackInput(val tradeId: String) : TrustScreens
}
