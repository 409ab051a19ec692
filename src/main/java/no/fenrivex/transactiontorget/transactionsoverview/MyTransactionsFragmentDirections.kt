/*
 * Describes the two navigation actions out of the transactions overview. The companion factories
 * fill in the default flags and return data classes. Each class names its navigation action
 * through actionId and packs its fields into a Bundle under fixed keys. The private constructor
 * leaves the companion functions and the nested classes as the only entry points.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.transactiontorget.R

class MyTransactionsFragmentDirections private constructor() {

    companion object {

        fun toSellerAdDetails(
            adId: Long,
            isAcceptTransactionFlow: Boolean = false
        ): NavDirections = ToSellerAdDetails(
            adId = adId,
            isAcceptTransactionFlow = isAcceptTransactionFlow
        )

        fun toBuyerBidDetails(
            transactionId: String,
            adId: Long,
            paymentProcess: Boolean = false
        ): NavDirections = ToBuyerBidDetails(
            transactionId = transactionId,
            adId = adId,
            paymentProcess = paymentProcess
        )
    }

    data class ToSellerAdDetails(
        val adId: Long,

        val isAcceptTransactionFlow: Boolean = false
    ) : NavDirections {
        /**
         * The destination reads its arguments under the Bundle keys below, so a key and the
         * argument name it declares must match exactly.
         */
        override val actionId: Int = R.id.toSellerAdDetails

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so a caller that changes one copy does not
                // affect later ones.
                val result = Bundle()
                result.putLong("adId", this.adId)
                result.putBoolean("isAcceptTransactionFlow", this.isAcceptTransactionFlow)
                return result
            }
    }

    data class ToBuyerBidDetails(
        val transactionId: String,
        val adId: Long,
        val paymentProcess: Boolean = false
    ) : NavDirections {
        /**
         * Equality compares transactionId, adId and paymentProcess, so two directions built from
         * the same values are equal.
         */
        override val actionId: Int = R.id.toBuyerBidDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("transactionId", this.transactionId)
                result.putBoolean("paymentProcess", this.paymentProcess)
                result.putLong("adId", this.adId)
                return result
            }
    }
}
