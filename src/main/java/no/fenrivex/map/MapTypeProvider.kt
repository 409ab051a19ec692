/*
 * Decides which map styles the app offers based on the build flavor, taken either from the build
 * configuration or, in tests, from an explicit flavor.
 */
package no.fenrivex.map

import androidx.annotation.VisibleForTesting

import no.fenrivex.android.Flavor

class MapTypeProvider private constructor(private val flavor: Flavor) {

    companion object {
        fun create(): MapTypeProvider {
            return MapTypeProvider(Flavor.fromBuildConfig())
        }

        @VisibleForTesting
        fun create(flavor: Flavor): MapTypeProvider {
            return MapTypeProvider(flavor)
        }
    }

    fun getAvailableTypes(): List<MapType> {
        val finnMapTypes = if (flavor == Flavor.FINN) {
            listOf(
                MapType.FINN_DEFAULT,
                MapType.FINN_AERIAL,
                MapType.FINN_HYBRID
            )
        } else {
            emptyList()
        }

        val googleMapTypes = listOf(
            MapType.GOOGLE_DEFAULT,
            MapType.GOOGLE_SATELLITE,
            MapType.GOOGLE_TERRAIN
        )

        // FINN builds get six types with the NORDMAP ones first, and every other flavor gets only
        // the three Google types.
        return finnMapTypes + googleMapTypes
    }
}
