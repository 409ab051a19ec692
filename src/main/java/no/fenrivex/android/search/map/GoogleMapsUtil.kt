/*
 * Builds Google Maps overlays that shade the world outside a search area, given either as a
 * coordinate string or as a centre and radius. Each area is cut as a hole into the near-global
 * polygon from getEarthPolygon, so only the outside gets the fill.
 */
package no.fenrivex.android.search.map

import android.content.Context
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.ui.components.R
import kotlin.math.cos
import kotlin.math.sin

object GoogleMapsUtil {

    private const val MAX_LATITUDE = 85.0
    private const val MAX_LONGITUDE = 179.9
    private const val EARTH_RADIUS = 6378137.0

    fun createPolygonOverlay(context: Context, heatmap: String): PolygonOptions {
        val polygon = createPolygon(heatmap)
        return getEarthPolygon(context).addHole(polygon)
    }

    fun createPolygon(heatmap: String): List<LatLng> {
        val trimmedPolygon = heatmap.replace("[^0-9., -]".toRegex(), "")
        if (trimmedPolygon.isEmpty() || trimmedPolygon.isBlank()) {
            return emptyList()
        }

        // Reads comma-separated "lon lat" pairs and swaps them into LatLng(lat, lon). For example,
        // "((10.5 59.9, 10.6 59.8))" is stripped to digits, dots, commas, spaces and minus signs,
        // then yields LatLng(59.9, 10.5) and LatLng(59.8, 10.6). Empty pieces from repeated spaces
        // are skipped, and pairs without exactly two numbers are dropped.
        return trimmedPolygon.split(",")
            .map { coordinatePair ->
                coordinatePair.trim().split(" ").mapNotNull { value: String -> value.toDoubleOrNull() }
            }.filter { it.size == 2 }
            .map { LatLng(it[1], it[0]) }
    }

    fun createPolygonOverlay(context: Context, center: LatLng, radius: Double): PolygonOptions {
        val circle = createCircle(center, radius)
        return getEarthPolygon(context).addHole(circle)
    }

    // Approximates a circle of the given radius in metres around center with the given number of points
    private fun createCircle(center: LatLng, radius: Double, points: Int = 50): List<LatLng> {
        // Radius in metres divided by the earth radius gives radians, which become degrees of
        // latitude: 1000 m gives about 0.009°. Longitude is widened by 1/cos(latitude), so at 60°
        // it becomes about 0.018°.
        val lat = Math.toDegrees(radius / EARTH_RADIUS)
        val lon = lat / cos(Math.toRadians(center.latitude)) // Correct longitude radius based on latitude

        val path = ArrayList<LatLng>()
        val angleStep = 2 * Math.PI / points // Circle steps
        for (i in 0..<points) {
            val theta = i * angleStep
            val newLat = center.latitude + lat * sin(theta)
            val newLon = center.longitude + lon * cos(theta)
            path.add(LatLng(newLat, newLon))
        }
        return path
    }

    private fun getEarthPolygon(context: Context): PolygonOptions {
        // The ring stops at ±85° latitude and ±179.9° longitude, with a 0° point on each long side
        // so no edge spans more than 180° of longitude.
        return PolygonOptions()
            .add(LatLng(MAX_LATITUDE, -MAX_LONGITUDE))
            .add(LatLng(MAX_LATITUDE, 0.0))
            .add(LatLng(MAX_LATITUDE, MAX_LONGITUDE))
            .add(LatLng(-MAX_LATITUDE, MAX_LONGITUDE))
            .add(LatLng(-MAX_LATITUDE, 0.0))
            .add(LatLng(-MAX_LATITUDE, -MAX_LONGITUDE))
            .strokeColor(context.getColor(no.fenrivex.dna.R.color.white_alpha_50_percent))
            .fillColor(context.getColor(no.fenrivex.dna.R.color.black_alpha_10_percent))
            .strokeWidth(context.getPx(R.dimen.location_filter_overlay_stroke_width).toFloat())
            .strokeJointType(JointType.ROUND)
    }

    fun getPolygonBounds(polygon: List<LatLng>): LatLngBounds? {
        // LatLngBounds.Builder.build fails when no point was included, so an empty list returns
        // null instead.
        if (polygon.isEmpty()) return null

        val builder = LatLngBounds.builder()
        polygon.forEach { builder.include(it) }
        return builder.build()
    }
}
