/*
 * Converts the market segment selector's navigation arguments to and from a Bundle. toBundle
 * stores the market as a Serializable, the verification flag as a boolean and the images as a
 * Parcelable array. fromBundle throws IllegalArgumentException when market or userIsVerified is
 * absent, and casts each stored image back to a Uri, keeping null when no array is stored.
 */
package no.fenrivex.recommerce.adinput.marketsegmentselector

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket

/**
 * The arguments of the recommerce market segment selector: the market, whether the user is
 * verified, and images to start the ad with.
 */
data class MarketSegmentSelectorFragmentArgs(
    val market: AdInputMarket,
    val userIsVerified: Boolean,
    val selectedImages: Array<Uri>? = null,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("market", market)
        putBoolean("userIsVerified", userIsVerified)
        putParcelableArray("selectedImages", selectedImages)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MarketSegmentSelectorFragmentArgs {
            // The loader is set before any read, so the serializable market and the parcelable
            // Uris unmarshal with this class's loader.
            bundle.setClassLoader(MarketSegmentSelectorFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("market")) { "Required argument \"market\" is missing and does not have an android:defaultValue" }
            // The presence check is needed because getBoolean returns false for a missing key,
            // which would hide a missing flag.
            require(bundle.containsKey("userIsVerified")) { "Required argument \"userIsVerified\" is missing and does not have an android:defaultValue" }
            return MarketSegmentSelectorFragmentArgs(
                market = bundle.get("market") as AdInputMarket,
                userIsVerified = bundle.getBoolean("userIsVerified"),
                selectedImages = bundle.getParcelableArray("selectedImages")?.map { it as Uri }?.toTypedArray(),
            )
        }
    }
}
