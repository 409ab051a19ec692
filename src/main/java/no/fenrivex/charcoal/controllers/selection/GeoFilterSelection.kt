/*
 * Builds a map-area filter selection that is either a circle (centre plus radius) or a polygon,
 * and turns it into query parameters. The secondary constructor picks the parameters: a non-empty
 * polygon gives one bounding-box or polygon query, otherwise it gives latitude, longitude and
 * radius queries, and an optional location name is appended in both cases. The list extensions
 * below format the corners through one shared DecimalFormat, so every coordinate in a parameter
 * uses the same notation.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

const val COORDINATE_SEPARATOR = ","
const val LAT_LON_SEPARATOR = " "

/**
 * "0.0####" keeps one to five decimals, so 10 becomes "10.0" and 10.123456 becomes "10.12346".
 * Locale.US forces a dot as the decimal mark, which keeps it apart from the comma in
 * COORDINATE_SEPARATOR.
 */
private val decimalFormat = DecimalFormat("0.0####").apply {
    decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
}

class GeoFilterSelection(
    @JsonProperty override val id: String,
    @JsonProperty override val ancestorIds: List<String>,
    @JsonProperty override val selectionTitle: String,
    @JsonProperty override val contentDescription: String? = null,
    @JsonProperty override val topLevelId: String,
    @JsonProperty override val queries: List<Query>,
    @JsonProperty val latitude: Double,
    @JsonProperty val longitude: Double,
    @JsonProperty val radius: Double,
    @JsonProperty val polygon: List<List<Double>>,
) : FilterSelection {
    /**
     * Each instance starts with its own empty stack, and the stack is not one of the JSON
     * constructor parameters.
     */
    override val navigationStack: MutableList<BottomSheetFilterNavigationItem> = ArrayList()

    /**
     * selectionData.ancestorIds must not be empty, because its first element becomes topLevelId.
     * Latitude, longitude and radius are stored even when a polygon decides the queries.
     */
    constructor(
        selectionData: SelectionData,
        queryKeyLat: String,
        queryKeyLon: String,
        queryKeyRadius: String,
        queryKeyName: String,
        queryKeyPolygon: String,
        queryKeyBoundingBox: String,
        latitude: Double = 0.0,
        longitude: Double = 0.0,
        radius: Double = 0.0,
        locationName: String? = null,
        polygon: List<LatLng> = emptyList(),
    ) : this(
        id = selectionData.id,
        ancestorIds = selectionData.ancestorIds,
        selectionTitle = selectionData.selectionTitle ?: "",
        topLevelId = selectionData.ancestorIds.first(),
        queries = if (polygon.isNotEmpty()) {
            listOfNotNull(
                if (polygon.isRectangle()) {
                    // A rectangle listed as NW, NE, SE, SW corners becomes a compact four-number
                    // box, and any other shape becomes a full point list.
                    Query(key = queryKeyBoundingBox, value = polygon.boundingBoxToParameterString())
                } else {
                    Query(key = queryKeyPolygon, value = polygon.polygonToParameterString())
                },
                locationName?.let {
                    Query(key = queryKeyName, value = it)
                }
            )
        } else {
            // Latitude and longitude use plain toString, not the five-decimal format. The radius
            // is truncated, so 2500.9 is sent as "2500".
            listOfNotNull(
                Query(key = queryKeyLat, value = latitude.toString()),
                Query(key = queryKeyLon, value = longitude.toString()),
                Query(key = queryKeyRadius, value = radius.toInt().toString()),
                locationName?.let {
                    Query(key = queryKeyName, value = it)
                }
            )
        },
        latitude = latitude,
        longitude = longitude,
        radius = radius,
        polygon = polygon.map { listOf(it.latitude, it.longitude) },
    )

    /**
     * Every geo selection counts as valid, whatever its values.
     */
    override val isValid: Boolean
        get() = true
}

// Four corners whose edges run along latitude and longitude lines
fun List<LatLng>.isRectangle(): Boolean {
    // The order of the corners matters: the edges 1–2 and 3–4 must share a latitude, and the edges
    // 1–4 and 2–3 must share a longitude. Doubles are compared for exact equality.
    if (size != 4) return false
    val (first, second, third, fourth) = this
    return second.latitude == first.latitude &&
        third.latitude == fourth.latitude &&
        fourth.longitude == first.longitude &&
        third.longitude == second.longitude
}

// [west,south,east,north] from the second and fourth corner
fun List<LatLng>.boundingBoxToParameterString(): String {
    // For corners (60,10), (60,11), (59,11), (59,10), given as lat,lng, the fourth corner is
    // south-west and the second is north-east, giving "10.0,59.0,11.0,60.0".
    val second = this[1]
    val fourth = this[3]
    return fourth.longitude.round() + COORDINATE_SEPARATOR + fourth.latitude.round() + COORDINATE_SEPARATOR +
        second.longitude.round() + COORDINATE_SEPARATOR + second.latitude.round()
}

// Closes the shape by repeating the first point at the end
fun List<LatLng>.polygonToParameterString(): String {
    // Each point is written longitude first. For example, [(59,10),(60,11)] gives "10.0 59.0,11.0
    // 60.0,10.0 59.0". A list with no points fails in first().
    return (this + first()).joinToString(COORDINATE_SEPARATOR) {
        it.longitude.round() + LAT_LON_SEPARATOR + it.latitude.round()
    }
}

private fun Double.round(): String = decimalFormat.format(this)
