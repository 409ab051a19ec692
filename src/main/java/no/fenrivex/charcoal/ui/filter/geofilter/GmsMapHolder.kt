/*
 * Wraps a Google Maps MapView behind the MapHolder interface, keeping the view's lifecycle and
 * camera work in one place. initialize() creates and starts the view, and onAttachedToWindow()
 * resumes it and fetches the GoogleMap asynchronously. setupGoogleMap then stores the map, sets
 * gestures and style, hooks camera listeners and fires onReady. setMapCallbacks must run before
 * the map becomes ready, because the callbacks are lateinit and reading them unset throws. Until
 * the map is stored, every query returns null and every camera call does nothing.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.SphericalUtil
import no.fenrivex.charcoal.R

class GmsMapHolder(activity: Context, attrs: AttributeSet?) : MapHolder {

    /**
     * Set only through setMapCallbacks; setupGoogleMap and the camera listeners read these, so
     * they must be assigned before the map finishes loading.
     */
    private lateinit var onReady: () -> Unit
    private lateinit var onMove: (Float) -> Unit
    private lateinit var onIdle: (LatLng, Float) -> Unit
    /**
     * Stays null until setupGoogleMap runs; every map-dependent method goes through safe calls for
     * that reason.
     */
    private var map: GoogleMap? = null

    /**
     * Created on first access, from either view or initialize(), with the host's attributes.
     */
    private val mapView by lazy { MapView(activity, attrs) }
    override val view: View
        get() = mapView

    override fun initialize() {
        // A null bundle means no saved camera or map state is restored.
        mapView.onCreate(null)
        mapView.onStart()
    }

    override fun setZoomEnabled(isEnabled: Boolean) {
        map?.uiSettings?.isZoomGesturesEnabled = isEnabled
    }

    override fun locationOnScreen(latLng: LatLng): Point? {
        return map?.projection?.toScreenLocation(latLng)
    }

    override fun fromScreenLocation(point: Point): LatLng? {
        return map?.projection?.fromScreenLocation(point)
    }

    override fun onAttachedToWindow() {
        with(mapView) {
            onStart()
            onResume()
        }

        // The map may be handed over before its tiles load; waiting for the loaded callback makes
        // sure the projection holds real coordinates before setup.
        mapView.getMapAsync { googleMap ->
            val bonds = googleMap.projection.visibleRegion
            // An all-zero visible region means the map is not loaded yet
            if (isZeroToZero(bonds)) {
                googleMap.setOnMapLoadedCallback {
                    setupGoogleMap(googleMap)
                }
            } else {
                setupGoogleMap(googleMap)
            }
        }
    }

    private fun setupGoogleMap(googleMap: GoogleMap) {
        map = googleMap
        googleMap.uiSettings.apply {
            // Only scroll gestures start enabled; zoom gestures can be switched on later through
            // setZoomEnabled.
            isScrollGesturesEnabled = true; isTiltGesturesEnabled = false; isZoomGesturesEnabled = false
            isRotateGesturesEnabled = false; isMyLocationButtonEnabled = false; isZoomControlsEnabled =
                false; isTiltGesturesEnabled = false
        }
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                mapView.context,
                R.raw.map_style
            )
        )
        // Fires on every frame of camera motion with the current zoom, while the idle listener
        // reports the final centre and zoom once motion stops.
        googleMap.setOnCameraMoveListener {
            onMove(googleMap.cameraPosition.zoom)
        }
        googleMap.setOnCameraIdleListener {
            onIdle(googleMap.cameraPosition.target, googleMap.cameraPosition.zoom)
        }
        onReady()
    }

    override fun onDetachedFromWindow() {
        mapView.onPause()
        mapView.onStop()
    }

    override fun animateCameraTo(latLng: LatLng, callback: () -> Unit) {
        // The callback runs only when the animation finishes; an interrupted animation never
        // invokes it.
        map?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng), object : GoogleMap.CancelableCallback {
            override fun onCancel() {}
            override fun onFinish() { callback() }
        })
    }


    private fun isZeroToZero(visibleRegion: VisibleRegion): Boolean {
        return isPointZero(visibleRegion.latLngBounds.northeast) && isPointZero(visibleRegion.latLngBounds.southwest)
    }

    private fun isPointZero(point: LatLng): Boolean {
        return point.latitude == 0.0 && point.longitude == 0.0
    }

    override fun getViewPortHeight(): Double? {
        // The height is the great-circle distance in meters along the left edge, from the near
        // corner to the far corner.
        return map?.projection?.visibleRegion?.let {
            SphericalUtil.computeDistanceBetween(it.nearLeft, it.farLeft)
        }
    }

    override fun zoomToFitSelection(
            skipAnimation: Boolean,
            searchArea: LatLngBounds,
            margin: Int,
            shouldUpdate: (nearLeft: LatLng, farLeft: LatLng, nearRight: LatLng) -> Boolean,
            onComplete: (() -> Unit)?
    ) {
        // Corners that coincide mean the region has collapsed, for example before the view has a
        // size. The camera is then left alone, but onComplete still runs.
        map?.projection?.visibleRegion?.let {
            val hasDistinctCorners = it.nearLeft != it.farLeft && it.nearLeft != it.nearRight

            // When shouldUpdate returns false, nothing happens and onComplete is not called.
            if (shouldUpdate(it.nearLeft, it.farLeft, it.nearRight)) {
                // Use a smaller padding when the margins would not fit in the map's height
                val newPadding = if (margin * 2 + view.resources.getDimensionPixelSize(R.dimen.map_view_search_radius_margins) > mapView.height) {
                    mapView.height / 10
                } else margin

                val bounds = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(searchArea, newPadding)

                if (hasDistinctCorners) {
                    if (skipAnimation) {
                        map?.moveCamera(bounds)
                        onComplete?.invoke()
                    } else {
                        if (onComplete != null) {
                            map?.animateCamera(bounds, object : GoogleMap.CancelableCallback {
                                override fun onCancel() {}

                                override fun onFinish() {
                                    onComplete.invoke()
                                }

                            })
                        } else {
                            map?.animateCamera(bounds)
                        }
                    }
                } else {
                    onComplete?.invoke()
                }
            }
        }
    }

    override fun setMapCallbacks(
            onReady: () -> Unit,
            onMove: (Float) -> Unit,
            onIdle: (LatLng, Float) -> Unit
    ) {
        // Only the stored lambdas are replaced; listeners already on the map read these fields at
        // call time, so they pick up the new callbacks.
        this.onReady = onReady
        this.onMove = onMove
        this.onIdle = onIdle
    }
}
