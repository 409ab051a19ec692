/*
 * Uses the build flavor to decide whether shop profiles are supported and which URL path segment
 * marks a shop page.
 */
package com.oblera.nmp.recommerce.shopprofile.util

import no.fenrivex.android.Flavor

object RecommerceShopProfileBrandConfig {
    fun supportsShopProfile(): Boolean {
        return BuildConfig.FLAVOR == Flavor.TORI.value || BuildConfig.FLAVOR == Flavor.DBA.value
    }

    fun shopPageUrlPattern(): String? =
        when {
            BuildConfig.FLAVOR == Flavor.TORI.value -> {
                "/tori-kaupat/"
            }

            BuildConfig.FLAVOR == Flavor.DBA.value -> {
                "/shop/"
            }

            else -> {
                // Any other flavor has no shop page pattern, which matches supportsShopProfile
                // returning false for it.
                null
            }
        }
}
