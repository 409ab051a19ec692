/*
 * Rebuilds the manage-ad arguments from a bundle; title and imageUrl are null when absent.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The manage-ad destination's arguments, under the keys MobilityAdManagementGraphDirections
 * writes.
 */
data class AdManagementFragmentArgs(
    val adId: Long,
    val title: String?,
    val imageUrl: String?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdManagementFragmentArgs {
            bundle.classLoader = AdManagementFragmentArgs::class.java.classLoader
            // getLong returns 0 for a missing key, so presence is checked first; without the key
            // this throws IllegalArgumentException instead of opening ad 0.
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing" }
            return AdManagementFragmentArgs(
                adId = bundle.getLong("adId"),
                title = bundle.getString("title"),
                imageUrl = bundle.getString("imageUrl"),
            )
        }
    }
}
