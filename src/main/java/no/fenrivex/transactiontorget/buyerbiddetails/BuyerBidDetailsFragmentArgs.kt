/*
 * Writes these arguments to a Bundle and reads them back under the keys transactionId,
 * paymentProcess and adId; fromBundle is the inverse of toBundle.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the buyer's transaction status destination (see
 * navigation/transaction_torget_graph).
 */
data class BuyerBidDetailsFragmentArgs(
    val transactionId: String,
    val paymentProcess: Boolean = false,
    val adId: Long = -1L,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("transactionId", transactionId)
        putBoolean("paymentProcess", paymentProcess)
        putLong("adId", adId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BuyerBidDetailsFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = BuyerBidDetailsFragmentArgs::class.java.classLoader
            // transactionId is the only required key. Without it, requireNotNull throws
            // IllegalArgumentException, while paymentProcess falls back to false and adId to -1.
            val transactionId = requireNotNull(bundle.getString("transactionId")) {
                "Argument \"transactionId\" is missing and does not have an android:defaultValue"
            }
            return BuyerBidDetailsFragmentArgs(
                transactionId = transactionId,
                paymentProcess = bundle.getBoolean("paymentProcess", false),
                adId = bundle.getLong("adId", -1L),
            )
        }
    }
}
