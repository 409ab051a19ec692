/*
 * Lists the selectable map styles and builds a display label for each by prefixing a provider name
 * to a localized style string.
 */
package no.fenrivex.map

import android.content.Context

enum class MapType {
    FINN_DEFAULT,
    FINN_AERIAL,
    FINN_HYBRID,
    GOOGLE_DEFAULT,
    GOOGLE_SATELLITE,
    GOOGLE_TERRAIN;

    fun getLabel(context: Context): String {
        val mapLabel = context.getString(R.string.map)
        val satelliteLabel = context.getString(R.string.satellite)
        val aerialLabel = context.getString(R.string.aerial)
        val hybridLabel = context.getString(R.string.hybrid)
        val terrainLabel = context.getString(R.string.terrain)

        // For FINN_AERIAL the result is "NORDMAP " followed by the aerial string, and the
        // satellite string is used only for GOOGLE_SATELLITE.
        return when (this) {
            FINN_DEFAULT -> "NORDMAP $mapLabel"
            FINN_AERIAL -> "NORDMAP $aerialLabel"
            FINN_HYBRID -> "NORDMAP $hybridLabel"
            GOOGLE_DEFAULT -> "Google $mapLabel"
            GOOGLE_SATELLITE -> "Google $satelliteLabel"
            GOOGLE_TERRAIN -> "Google $terrainLabel"
        }
    }
}
