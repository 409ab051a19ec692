/*
 * Puts the map behind the calls the geo filter makes. It is set up through initialize and
 * setMapCallbacks, and window attach and detach are passed on. Camera moves and conversions
 * between screen points and coordinates let overlays line up with the map.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.graphics.Point
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * The map under the geo filter's overlays, as the selection view drives it.
 */
interface MapHolder {
    val view: View

    fun initialize()

    fun setZoomEnabled(isEnabled: Boolean)

    /**
     * Both conversions may return null, so callers must handle getting no position.
     */
    fun locationOnScreen(latLng: LatLng): Point?

    fun fromScreenLocation(point: Point): LatLng?

    fun onAttachedToWindow()

    fun onDetachedFromWindow()

    fun animateCameraTo(latLng: LatLng, callback: () -> Unit)

    fun getViewPortHeight(): Double?

    fun zoomToFitSelection(
        skipAnimation: Boolean,
        searchArea: LatLngBounds,
        margin: Int,
        shouldUpdate: (nearLeft: LatLng, farLeft: LatLng, nearRight: LatLng) -> Boolean,
        onComplete: (() -> Unit)?,
    )

    fun setMapCallbacks(
        onReady: () -> Unit,
        onMove: (Float) -> Unit,
        onIdle: (LatLng, Float) -> Unit,
    )
}
