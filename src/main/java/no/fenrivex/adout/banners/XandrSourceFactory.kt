package no.fenrivex.adout.banners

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

    /**
     * FINN gives "SCHNO-UserHash" and TORI gives "SCHFI-EnvHash"; DBA and BLOCKET follow the same
     * country-code pattern. The exhaustive when forces a
     * prefix for any new flavor.
     */
    private fun getPrefix(): String {
        return when (flavor) {
            Flavor.FINN -> "SCHNO"
            Flavor.TORI -> "SCHFI"
            Flavor.DBA -> "SCHDK"
            Flavor.BLOCKET -> "SCHSE"
        }
    }
}
