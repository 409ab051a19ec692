/*
 * Builds Google Maps polygon options that shade nearly the whole globe and cut the search area out
 * as a hole, so only the area outside it is dimmed. The area comes either from a coordinate string
 * parsed by createPolygon or from a circle approximated by createCircle. The two
 * createPolygonOverlay overloads pass that area to addHole on the shape from getEarthPolygon.
 * getPolygonBounds computes the bounding box of a point list, and the object holds no state.
 */
package com.oblera.nmp.foundation.search.map

import android.content.Context
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import kotlin.math.cos
import kotlin.math.sin
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.ui.components.R

object GoogleMapsUtil {

    fun createPolygonOverlay(
        context: Context,
        heatmap: String
    ): PolygonOptions {
        return getEarthPolygon(context)
            .addHole(
                createPolygon(heatmap)
            )
    }

    /**
     * Pairs are read as "longitude latitude" and swapped into LatLng(lat, lng). For example,
     * "POLYGON((10.7 59.9, 10.8 60.0))" is cleaned to "10.7 59.9, 10.8 60.0" and becomes
     * LatLng(59.9, 10.7) and LatLng(60.0, 10.8).
     */
    fun createPolygon(
        heatmap: String
    ): List<LatLng> {
        // Anything but digits, dots, commas, spaces and minus signs is removed, including
        // brackets.
        return heatmap.replace("[^0-9., -]".toRegex(), "").let { cleanedHeatmap ->
            if (cleanedHeatmap.isNotEmpty() && !cleanedHeatmap.isBlank()) {
                cleanedHeatmap
                    .split(",")
                    .map { coordinatePart ->
                        coordinatePart
                            .trim()
                            .split(" ")
                            .mapNotNull { it.toDoubleOrNull() }
                    }
                    .filter { it.size == 2 }
                    .map { latLng ->
                        LatLng(latLng[1], latLng[0])
                    }
            } else {
                emptyList()
            }
        }
    }

    fun createPolygonOverlay(
        context: Context,
        center: LatLng,
        radius: Double
    ): PolygonOptions {
        return getEarthPolygon(context)
            .addHole(
                createCircle(center, radius)
            )
    }

    /**
     * Approximates a circle of radius meters with the given number of vertices. The longitude
     * offset is divided by cos(latitude) because degrees of longitude shrink away from the
     * equator. For example, 1000 m gives about 0.00898° of latitude, and at 60° latitude about
     * 0.01797° of longitude.
     */
    fun createCircle(
        center: LatLng,
        radius: Double,
        points: Int = 50
    ): List<LatLng> {
        val earthRadius = 6378137.0 // Earth radius in meters

        val radiusInDegrees = Math.toDegrees(radius / earthRadius)
        val adjustedRadius = radiusInDegrees / cos(Math.toRadians(center.latitude))

        return buildList {
            // With points = 0 the step is Double infinity, but the loop runs no times, so an empty
            // list comes back.
            val step = 2 * Math.PI / points
            for (i in 0 until points) {
                val angle = i * step
                val latOffset = (radiusInDegrees * sin(angle))
                val longOffset = (adjustedRadius * cos(angle))
                add(
                    LatLng(
                        center.latitude + latOffset,
                        center.longitude + longOffset
                    )
                )
            }
        }
    }

    /**
     * The 0° longitude vertices split the top and bottom edges so that neighbouring vertices are
     * 179.9° apart instead of 359.8°. The latitudes stop at ±85°, inside the Web Mercator range.
     */
    fun getEarthPolygon(
        context: Context
    ): PolygonOptions {
        return PolygonOptions()
            .add(
                LatLng(85.0000, -179.9000)
            )
            .add(
                LatLng(85.0000, 0.0000)
            )
            .add(
                LatLng(85.0000, 179.9000)
            )
            .add(
                LatLng(-85.0000, 179.9000)
            )
            .add(
                LatLng(-85.0000, 0.0000)
            )
            .add(
                LatLng(-85.0000, -179.9000)
            )
            .strokeColor(context.getColor(no.fenrivex.dna.R.color.white_alpha_50_percent))
            .fillColor(context.getColor(no.fenrivex.dna.R.color.black_alpha_10_percent))
            .strokeWidth(
                context.getPx(R.dimen.location_filter_overlay_stroke_width).toFloat()
            )
            .strokeJointType(JointType.ROUND)
    }

    /**
     * An empty list returns null instead of calling build on a builder that has had no points
     * included.
     */
    fun getPolygonBounds(polygon: List<LatLng>): LatLngBounds? {
        return if (polygon.isEmpty()) {
            null
        } else {
            LatLngBounds.builder()
                .apply {
                    polygon.forEach {
                        include(it)
                    }
                }
                .build()
        }
    }
}
