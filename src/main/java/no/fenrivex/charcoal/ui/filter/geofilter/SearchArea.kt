package no.fenrivex.charcoal.ui.filter.geofilter

import com.google.android.gms.maps.model.LatLng

/**
 * The area a geo filter searches in: a circle around a point, a drawn polygon, or nothing valid.
 * label is the place name the user picked, if any.
 */
sealed class SearchArea {
    data class RadiusSelection(
        val latLng: LatLng,
        val searchRadius: Double,
        val label: String? = null,
    ) : SearchArea()

    data class PolygonSelection(
        val polygon: List<LatLng>,
        val label: String? = null,
    ) : SearchArea()

    object InvalidArea : SearchArea()
}
