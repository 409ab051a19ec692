/*
 * Carries the upsale screen's arguments through a Bundle. toBundle writes all four keys, with
 * adType and selectedChoice as Serializable values. fromBundle requires selectedChoice, pageTitle
 * and adId to be present, and lets adType alone be missing.
 */
package com.oblera.nmp.mobility.adinput.product

import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

/**
 * The arguments of the upsale screen, as the toUpsale action writes them.
 */
data class MobilityUpsaleFragmentArgs(
    val selectedChoice: CheckoutChoice,
    val pageTitle: String?,
    val adId: Long,
    val adType: AdInType = AdInType.UNKNOWN,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("adType", adType)
        putSerializable("selectedChoice", selectedChoice)
        // putString writes the key even when pageTitle is null, so the presence check in
        // fromBundle still passes for a null title.
        putString("pageTitle", pageTitle)
        putLong("adId", adId)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MobilityUpsaleFragmentArgs {
            // Lets the bundle unmarshal the app's Serializable values, not just framework types.
            bundle.setClassLoader(MobilityUpsaleFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("selectedChoice")) { "Required argument \"selectedChoice\" is missing and does not have an android:defaultValue" }
            require(bundle.containsKey("pageTitle")) { "Required argument \"pageTitle\" is missing and does not have an android:defaultValue" }
            // Presence is checked first because getLong returns 0 for a missing key, which would
            // hide a missing adId.
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing and does not have an android:defaultValue" }
            // A missing adType makes get return null, and the elvis turns that into UNKNOWN. A
            // null selectedChoice fails the non-null cast instead.
            return MobilityUpsaleFragmentArgs(
                selectedChoice = bundle.get("selectedChoice") as CheckoutChoice,
                pageTitle = bundle.getString("pageTitle"),
                adId = bundle.getLong("adId"),
                adType = bundle.get("adType") as AdInType? ?: AdInType.UNKNOWN,
            )
        }
    }
}
