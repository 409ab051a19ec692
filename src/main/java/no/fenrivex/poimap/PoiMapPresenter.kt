/*
 * Drives the map screen. It stores the camera target and the point-of-interest position in the
 * shared PoiMapState, opens an external map app on that point, and fetches an area outline from
 * AreaCodeService. The outline must be a GeoJSON Feature with Polygon or MultiPolygon geometry.
 * When the response has no four-value bbox, bounds are computed from the coordinates. The view
 * then gets the JSON and the bounds, or a fallback outline on any error. takeView attaches the
 * view, and dropView cancels pending requests and detaches it.
 */
package no.fenrivex.poimap

import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.CompositeDisposable

import kotlin.collections.ArrayDeque

import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils

import org.json.JSONArray
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class PoiMapPresenter(
    val state: PoiMapState,
    private val areaCodeService: AreaCodeService,
) : Presenter<PoiMapView> {
    override var view: PoiMapView? = null
    private val disposables = CompositeDisposable()

    val adTitle: String?
        get() = state.adTitle
    val address: String?
        get() = state.address

    /**
     * The zoom is the last value given to setCameraTarget. Nothing happens if no view is attached.
     */
    fun centerOnPoi() {
        view?.animateTo(state.poiLat, state.poiLon, state.cameraZoom)
    }

    fun setPoi(lat: Double, lon: Double) {
        state.poiLat = lat
        state.poiLon = lon
    }

    fun setCameraTarget(lat: Double, lon: Double, zoom: Float) {
        state.cameraTargetLat = lat
        state.cameraTargetLon = lon
        state.cameraZoom = zoom
    }

    /**
     * Example: a point at 59.9, 10.7 with address "A B" gives geo:59.9,10.7?q=59.9,10.7(A%20B). A
     * null address gives empty parentheses.
     */
    fun openExternalMapOnPoi() {
        val uri =
            Uri.parse(
                "geo:${state.poiLat},${state.poiLon}?q=${state.poiLat},${state.poiLon}(${Uri.encode(
                    state.address.orEmpty(),
                )})",
            )
        val viewMapAction = Intent(Intent.ACTION_VIEW, uri)
        view?.context?.let { ActivityUtils.safeStartActivity(it, viewMapAction) }
    }

    fun pulseData(): PulseVertical = PulseVertical(state.vertical, state.subVertical)

    override fun takeView(view: PoiMapView) {
        this.view = view
    }

    /**
     * Each call adds its own subscription. All of them are disposed together in dropView. No
     * scheduler is set here, so the callbacks run on the thread where the observable emits.
     */
    fun getOutline(areaCode: String) {
        val observable = areaCodeService.getOutline(areaCode)

        disposables.add(
            observable.map {
                // A failed require inside processJsonObject throws IllegalArgumentException inside
                // map. RxJava routes it to the error callback, so the view shows the fallback
                // outline.
                processJsonObject(it)
            }.subscribe(
                { geoPair -> view?.showAreaOutline(geoPair.first, geoPair.second) },
                { error ->
                    view?.showFallbackAreaOutline()
                    NmpLog.e(this, "Failed to get area outline", error)
                },
            ),
        )
    }

    /**
     * The Jackson node is turned into text and parsed again to get an org.json object.
     */
    private fun processJsonObject(jsonNode: JsonNode): Pair<JSONObject, LatLngBounds?> {
        // Parse JsonNode to JSONObject
        val jsonObject = JSONObject(jsonNode.toString())

        // Check if the type is a Feature
        val type = jsonObject.optString("type")
        require(type == "Feature") { "Invalid GeoJSON: Missing or incorrect 'type' field in $jsonObject" }

        val geometry = jsonObject.optJSONObject("geometry")
        // Check if geometry exists
        require(geometry != null) { "Invalid GeoJSON: Missing 'geometry' field in $jsonObject" }

        // Check for supported geometry types
        val geometryType = geometry.optString("type")
        require(geometryType == "Polygon" || geometryType == "MultiPolygon") {
            "Invalid GeoJSON: Unsupported 'geometry.type' in $geometry"
        }

        val coordinates = geometry.optJSONArray("coordinates")
        // Check for presence and non-empty coordinates
        require(coordinates != null && coordinates.length() != 0) {
            "Invalid GeoJSON: Missing or empty 'geometry.coordinates' in $geometry"
        }

        val box = jsonObject.optJSONArray("bbox")
        // Bounds are computed only when bbox is missing or does not have four entries. Otherwise
        // null is returned.
        val latLngBounds = if (box == null || box.length() != 4) {
            calculateBoundingBox(coordinates)
        } else {
            null
        }

        return jsonObject to latLngBounds
    }

    /**
     * Walks the nested arrays breadth-first. Any array of exactly two numbers counts as a [lng,
     * lat] position, other arrays are queued, and non-array elements are skipped. Example:
     * [[[10,59],[11,60],[10,60]]] gives southwest (59,10) and northeast (60,11).
     */
    private fun calculateBoundingBox(coordinates: JSONArray): LatLngBounds {
        var minLat = Double.MAX_VALUE
        var maxLat = -Double.MAX_VALUE
        var minLng = Double.MAX_VALUE
        var maxLng = -Double.MAX_VALUE

        val queue = ArrayDeque<JSONArray>()
        queue.add(coordinates)

        while (queue.isNotEmpty()) {
            val currentCoordinates = queue.removeFirst()

            for (i in 0 until currentCoordinates.length()) {
                val element = currentCoordinates[i]

                if (element is JSONArray) {
                    if (element.length() == 2 && element[0] is Number && element[1] is Number) {
                        // A coordinate array contains two numbers: [lng, lat]
                        val lng = element.getDouble(0)
                        val lat = element.getDouble(1)
                        minLat = minOf(minLat, lat)
                        maxLat = maxOf(maxLat, lat)
                        minLng = minOf(minLng, lng)
                        maxLng = maxOf(maxLng, lng)
                    } else {
                        // If it's another array, add it to the queue for further processing
                        queue.add(element)
                    }
                }
            }
        }
        return LatLngBounds(
            LatLng(minLat, minLng), // Southwest corner
            LatLng(maxLat, maxLng), // Northeast corner
        )
    }

    /**
     * clear disposes the subscriptions but keeps the container usable, so getOutline still works
     * after a later takeView.
     */
    override fun dropView() {
        disposables.clear()
        view = null
    }
}
