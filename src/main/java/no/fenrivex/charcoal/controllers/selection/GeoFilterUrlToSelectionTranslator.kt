/*
 * Reads URL query parameters back into geo filter selections, producing at most one for each
 * GeoFilter. For each filter, a polygon parameter is parsed before a bounding-box one, and a box
 * is expanded into four corners. A polygon is used only when the filter's config allows polygons;
 * otherwise a complete latitude, longitude and radius triple gives a radius selection snapped to
 * the slider steps. A filter with neither gives no selection.
 */
package no.fenrivex.charcoal.controllers.selection

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import kotlin.math.max
import kotlin.math.min

import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.ui.filter.geofilter.SearchArea

fun findGeoFilterSelection(
    parameters: Map<String, List<String>>,
    geoFilters: List<GeoFilter>,
): List<GeoFilterSelection> {
    return geoFilters.mapNotNull { filter ->
        val latitude = parameters[filter.queryKeyLat]?.firstOrNull()?.toDoubleOrNull()
        val longitude = parameters[filter.queryKeyLon]?.firstOrNull()?.toDoubleOrNull()
        val radius = parameters[filter.queryKeyRadius]?.firstOrNull()?.toDoubleOrNull()
        // The box is tried only when the polygon key is missing. A polygon string that parses to
        // an empty list does not fall through to the box.
        val polygon: List<LatLng> = parameters[filter.queryKeyPolygon]?.firstOrNull()?.parsePolygon()
            ?: parameters[filter.queryKeyBoundingBox]?.firstOrNull()?.parseBoundingBox()
            ?: emptyList()

        when {
            // A polygon on a filter without polygon support falls through to the radius branch.
            filter.config.supportsPolygonSelection && polygon.isNotEmpty() -> {
                filter.createGeoFilterSelection(
                    searchArea = SearchArea.PolygonSelection(polygon = polygon)
                )
            }
            latitude != null && longitude != null && radius != null -> {
                val radiusSteps = filter.config.sliderSteps
                // The radius rounds up to the next step: with steps [500,1000,2000], 750 becomes
                // 1000 and 5000 becomes 2000. sliderSteps must not be empty.
                val sliderStepRadius = radiusSteps.firstOrNull { it >= radius } ?: radiusSteps.last()

                filter.createGeoFilterSelection(
                    searchArea = SearchArea.RadiusSelection(
                        latLng = LatLng(latitude, longitude),
                        searchRadius = sliderStepRadius.toDouble(),
                    )
                )
            }
            else -> null
        }
    }
}

private fun String.parsePolygon(): List<LatLng> {
    // Last point is repeated
    // [longitude latitude,longitude latitude,longitude latitude]
    return split(COORDINATE_SEPARATOR)
        .mapNotNull { location ->
            val (lat, long) = location.split(LAT_LON_SEPARATOR)
            // Each point must contain a space. The first piece holds the longitude, so the two
            // pieces are swapped when the LatLng is built.
            val latDouble = lat.toDoubleOrNull()
            val lngDouble = long.toDoubleOrNull()
            // The closing repeat is dropped, so "10.0 59.0,11.0 60.0,10.0 59.0" gives (59,10) and
            // (60,11).
            if (latDouble != null && lngDouble != null) LatLng(lngDouble, latDouble) else null
        }.dropLast(1)
}

/**
 * Returns a List of the corners of a rectangle, starting from the most
 * north-west and going clockwise.
 *
 * This makes the result compatible with isRectangle() and boundingBoxToParameterString().
 *
 * @return The rectangle as a polygon. Empty if the string does not hold four values.
 */
private fun String.parseBoundingBox(): List<LatLng> {
    // [west,south,east,north]
    val splitPoints = split(COORDINATE_SEPARATOR)
    // Any count other than four gives no box.
    if (splitPoints.size != 4) return emptyList()

    val (long1, lat1, long2, lat2) = splitPoints
    // "10,59,11,60" gives the south-west point (59,10) and the north-east point (60,11). A value
    // that is not a number throws.
    val point1 = LatLng(lat1.toDouble(), long1.toDouble())
    val point2 = LatLng(lat2.toDouble(), long2.toDouble())

    return listOf(
        LatLng(point2.latitude, point1.longitude),
        point2,
        LatLng(point1.latitude, point2.longitude),
        point1
    )
}

/**
 * The centre is the great-circle midpoint between the south-west and north-east corners of the
 * bounding box. The radius is the distance from that centre to the north-east corner, in metres.
 */
fun List<LatLng>.findCenterAndRadius(): Pair<LatLng, Double> {
    // Each starts at the opposite extreme, so the first point replaces all four.
    var maxLat = -Double.MAX_VALUE
    var minLat = Double.MAX_VALUE
    var maxLng = -Double.MAX_VALUE
    var minLng = Double.MAX_VALUE

    forEach { point ->
        maxLat = max(maxLat, point.latitude)
        minLat = min(minLat, point.latitude)
        maxLng = max(maxLng, point.longitude)
        minLng = min(minLng, point.longitude)
    }

    val southWest = LatLng(minLat, minLng)
    val northEast = LatLng(maxLat, maxLng)
    val center = SphericalUtil.interpolate(southWest, northEast, 0.5)
    val radius = SphericalUtil.computeDistanceBetween(center, northEast)

    return center to radius
}
