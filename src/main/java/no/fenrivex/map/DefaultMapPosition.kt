/*
 * Holds a map camera position (zoom plus latitude and longitude) and builds per-flavor defaults
 * from the build configuration, one centred on a capital city and one framing the whole country.
 */
package no.fenrivex.map

import no.fenrivex.android.Flavor

data class DefaultMapPosition(
    val zoom: Float,
    val latitude: Double,
    val longitude: Double
) {
    companion object {
        /**
         * Every case uses zoom 0F, so only the centre point differs between flavors.
         */
        fun capitalCity(): DefaultMapPosition {
            return when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> DefaultMapPosition(0F, 59.913714, 10.74392) // Oslo
                Flavor.TORI -> DefaultMapPosition(0F, 60.1680456, 24.9430013) // Helsinki
                Flavor.DBA -> DefaultMapPosition(0F, 55.6761, 12.5683) // Copenhagen
                Flavor.BLOCKET -> DefaultMapPosition(0F, 59.3321, 18.0529) // Stockholm
            }
        }

        fun brandCountry(): DefaultMapPosition {
            // The when has no else branch, so adding a Flavor value forces a new case here and in
            // capitalCity.
            return when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> DefaultMapPosition(4.25F, 65.0, 17.8)
                Flavor.TORI -> DefaultMapPosition(5.25F, 65.5, 26.0)
                Flavor.DBA -> DefaultMapPosition(6.75F, 56.35, 10.35)
                Flavor.BLOCKET -> DefaultMapPosition(5.00F, 63.0, 17.0)
            }
        }
    }
}
