/*
 * Builds source names for Xandr user IDs from a per-flavor prefix followed by "-UserHash" or
 * "-EnvHash".
 */
package com.oblera.nmp.foundation.advertising.banners

import no.fenrivex.android.Flavor

class XandrSourceFactory(
    private val flavor: Flavor
) {

    fun createUserHashSource(): String {
        return "${getPrefix()}-UserHash"
    }

    fun createEnvHashSource(): String {
        return "${getPrefix()}-EnvHash"
    }

    private fun getPrefix(): String {
        // This when has no else branch, so adding a Flavor value breaks compilation until that
        // value gets a prefix.
        return when (flavor) {
            Flavor.FINN -> "SCHNO"
            Flavor.TORI -> "SCHFI"
            Flavor.DBA -> "SCHDK"
            Flavor.BLOCKET -> "SCHSE"
        }
    }
}
