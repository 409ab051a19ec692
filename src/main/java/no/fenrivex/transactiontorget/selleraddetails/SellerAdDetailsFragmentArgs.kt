/*
 * Carries the destination's arguments to and from a Bundle under the keys "adId" and
 * "isAcceptTransactionFlow". toBundle and fromBundle must keep using the same keys.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the seller's transaction status destination (see
 * navigation/transaction_torget_graph).
 */
data class SellerAdDetailsFragmentArgs(
    val adId: Long,
    val isAcceptTransactionFlow: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("adId", adId)
        putBoolean("isAcceptTransactionFlow", isAcceptTransactionFlow)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SellerAdDetailsFragmentArgs {
            bundle.classLoader = SellerAdDetailsFragmentArgs::class.java.classLoader
            // adId has no default, so a bundle without it fails here with
            // IllegalArgumentException. The flag falls back to false when it is missing.
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing" }
            return SellerAdDetailsFragmentArgs(
                adId = bundle.getLong("adId"),
                isAcceptTransactionFlow = bundle.getBoolean("isAcceptTransactionFlow", false),
            )
        }
    }
}
