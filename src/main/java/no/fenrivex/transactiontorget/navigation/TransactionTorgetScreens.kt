/*
 * Sealed set of navigation destinations for the transaction screens, where each subtype carries
 * the ids and flags its screen needs and optional values default to false or null.
 */
package no.fenrivex.transactiontorget.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface TransactionTorgetScreens : NavigationDestination {
    class AcceptOffer(val transactionId: String, val isKYCFlow: Boolean = false) : TransactionTorgetScreens
    class BuyerBidDetails(val transactionId: String, val paymentProcess: Boolean = false, val adId: Long? = null) : TransactionTorgetScreens
    /**
     * isAcceptTransactionFlow is a var, so it can change after the destination is built, and as a
     * data class property it takes part in equals and hashCode.
     */
    data class SellerAdDetails(val adId: Long, var isAcceptTransactionFlow: Boolean = false) : TransactionTorgetScreens
    data class MakeOffer(val adId: Long, val initialBid: Int? = null, val isBuyNow: Boolean = false) : TransactionTorgetScreens

    data class MyTransactions(
        val tabPosition: Int? = null,
        val referer: String? = null,
    ) : TransactionTorgetScreens
}
