package no.fenrivex.trust.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.trust.feature.pickbuyer.PickBuyerScreen

/**
 * Trust screens of the legacy navigator: giving a review, and picking the buyer of an ad.
 */
sealed interface TrustScreens : NavigationDestination {
    data class FeedbackInput(val tradeId: String) : TrustScreens

    data class PickBuyer(val adId: Long, val mode: PickBuyerScreen.Mode) : TrustScreens
}
