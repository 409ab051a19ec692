/*
 * These are the navigation arguments of the make-offer screen. toBundle and fromBundle use the
 * same "adId" and "isBuyNow" keys, so a round trip keeps both values. adId is required, and
 * isBuyNow falls back to false.
 */
package no.fenrivex.transactiontorget.makeoffer

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the make-offer destination (see navigation/transaction_torget_graph).
 */
data class MakeOfferFragmentArgs(
    val adId: Long,
    val isBuyNow: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("adId", adId)
        putBoolean("isBuyNow", isBuyNow)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MakeOfferFragmentArgs {
            bundle.classLoader = MakeOfferFragmentArgs::class.java.classLoader
            // Without this check, getLong would return 0 for a missing key. The require fails fast
            // with an IllegalArgumentException instead.
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing" }
            return MakeOfferFragmentArgs(
                adId = bundle.getLong("adId"),
                isBuyNow = bundle.getBoolean("isBuyNow", false),
            )
        }
    }
}
