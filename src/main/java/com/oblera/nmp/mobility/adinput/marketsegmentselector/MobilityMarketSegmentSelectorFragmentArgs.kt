/*
 * Reads the mobility selector's arguments from a navigation bundle. market is required,
 * userIsVerified is false if missing, and selectedImages is null if missing.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket

/**
 * The market segment selector's arguments, under the keys the toMobilityMarketSegmentSelector
 * action writes.
 */
data class MobilityMarketSegmentSelectorFragmentArgs(
    val market: AdInputMarket,
    val userIsVerified: Boolean,
    val selectedImages: Array<Uri>? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MobilityMarketSegmentSelectorFragmentArgs {
            bundle.classLoader = MobilityMarketSegmentSelectorFragmentArgs::class.java.classLoader
            // bundle.get returns null for a missing key, and requireNotNull turns that into an
            // IllegalArgumentException with this message; a value of another type fails the cast
            // with a ClassCastException.
            val market = requireNotNull(bundle.get("market") as AdInputMarket?) { "Argument \"market\" is missing" }
            return MobilityMarketSegmentSelectorFragmentArgs(
                market = market,
                userIsVerified = bundle.getBoolean("userIsVerified"),
                selectedImages = bundle.getParcelableArray("selectedImages")?.map { it as Uri }?.toTypedArray(),
            )
        }
    }
}
