/*
 * Hosts a map with overlays drawn over it for choosing a search area, either as a circle of
 * searchRadius metres around latLng or as a user-drawn polygon, plus a sonar marker at the user's
 * location. The polygon is stored in map coordinates and is projected into screen points for
 * PathOverlayView on every camera move, resize and map-ready event. When the user edits the path,
 * the overlay's screen points are converted back to LatLng, stored in polygon, and
 * onSelectedLocationChanged fires. Camera moves are driven through GmsMapHolder, whose callbacks
 * keep latLng, the zoom level, the circle's pixel radius and the marker in step.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.TrackingEvent
import no.fenrivex.charcoal.getActivity

/**
 * A map view with radius or polygon selection drawn over the map view.
 *
 * Important: An Activity must be retrievable from the context before
 * instantiating this class. see getActivity()
 */
class GeoSelectionMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A null value hides the marker; a new non-null value is projected to screen coordinates, and
     * that projection is assigned even if it is null.
     */
    var myLocation: LatLng? = null
        set(value) {
            if (value == null) {
                sonarOverlayView.sonarPosition = null
                field = null
            } else if (field != value) {
                sonarOverlayView.sonarPosition = mapHolder.locationOnScreen(value)
                field = value
            }
        }
    /**
     * Set true only by the callback that ends an animation to myLocation, and set back to false by
     * every camera move reported in onMove.
     */
    private var isCenteredOnMyLocation: Boolean = false

    /**
     * The location button is visible only while this is true; the setter does nothing if the value
     * is unchanged.
     */
    var myLocationEnabled: Boolean = false
        set(value) {
            if (field != value) {
                myLocationButton.visibility = if (value) View.VISIBLE else View.GONE
                field = value
            }
        }

    /**
     * The provider is given a callback taking latitude and longitude; the button's click handler
     * passes one that stores myLocation and then animates to it.
     */
    var myLocationProvider: (((Double, Double) -> Unit) -> Unit)? = null
    /**
     * Fires after each polygon edit, and when the camera goes idle unless currentInteractionState
     * is UserSelectedLocation.
     */
    var onSelectedLocationChanged: (() -> Unit)? = null

    /**
     * What [SelectionMode] this view is using.
     */
    var selectionMode: SelectionMode = SelectionMode.Radius
        set(value) {
            // The field is assigned first, so the posted work and zoomToFitSelection below read
            // the new mode, for example through hasActivePolygon and searchArea.
            field = value
            radiusOverlayView.visibility = if (value == SelectionMode.Radius) View.VISIBLE else View.GONE
            pathOverlayView.visibility = if (value == SelectionMode.Polygon) View.VISIBLE else View.GONE
            mapHolder.setZoomEnabled(value == SelectionMode.Polygon)
            if (value == SelectionMode.Polygon) {
                // The work is deferred to the overlay's message queue rather than run inside the
                // setter.
                pathOverlayView.post {
                    if (polygon.isEmpty()) {
                        pathOverlayView.resetPath()
                    } else {
                        pathOverlayView.setMode(PathOverlayView.Mode.ModifyShape)

                        // The points are projected only in the callback, after the camera has
                        // fitted the polygon's bounds, so they are placed using the final camera.
                        zoomToFitSelection(skipAnimation = true, callback = {
                            pathOverlayView.setPoints(mapToScreenSpace(polygon))
                        })
                    }
                }
            } else {
                // In radius mode the camera snaps, without animation, to the square around the
                // circle.
                zoomToFitSelection(skipAnimation = true)
            }
        }

    /**
     * The geolocation represented as a latlng object. This will change as the user pans the map
     */
    var latLng: LatLng = LatLng(0.0, 0.0)

    /**
     * The currently selected search radius in meters. This should only be changed from outside the view i.e not as a result of some interaction taken by the user with the map view.
     */
    var searchRadius = 1000.0

    /**
     * Callback that is called when the camera is moving.
     *
     * By default this updates the screen position of the polygon points. Make sure to
     * consume this event efficiently since it fires rapidly.
     */
    var onCameraMove: () -> Unit = {
        if (polygon.isNotEmpty()) {
            // This runs on every camera frame, so each stored vertex is re-projected to follow the
            // map.
            pathOverlayView.setPoints(mapToScreenSpace(polygon))
        }
    }

    /**
     * Map-space vertices, each tagged with a PointType; this is written by the overlay's
     * path-changed callback, and filteredPolygon drops the Extra entries.
     */
    var polygon: List<Pair<LatLng, PointType>> = emptyList()
    /**
     * Has no backing field; reads and writes go straight to pathOverlayView.
     */
    var trackEvent: (TrackingEvent) -> Unit get() = pathOverlayView.getTrackEvent()
        set(value) { pathOverlayView.setTrackEvent(value) }
    /**
     * Also delegated to the overlay; animateTo uses it to ask before discarding an active polygon.
     */
    var confirmDestructiveAction: (
        title: String,
        body: String,
        confirmText: String,
        cancelText: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) -> Unit get() = pathOverlayView.getConfirmDestructiveAction()
        set(value) { pathOverlayView.setConfirmDestructiveAction(value) }

    /**
     * Starts as Initial, becomes UserHasInteracted on any intercepted touch, and becomes
     * UserSelectedLocation in animateTo, which suppresses idle notifications until the next touch.
     */
    private var currentInteractionState: MapState = MapState.Initial

    /**
     * Needs an Activity reachable from context at construction time.
     */
    private val mapHolder = GmsMapHolder(context.getActivity(), attrs)

    /**
     * The overlay and button properties look up children by id, so they depend on the layout
     * inflated at the start of init.
     */
    private val radiusOverlayView: RadiusOverlayView by ViewUtil.find(this, R.id.radius_overlay_view)
    private val sonarOverlayView: SonarOverlayView by ViewUtil.find(this, R.id.sonar_overlay_view)

    private val pathOverlayView: PathOverlayView by ViewUtil.find(this, R.id.pathView)

    private val myLocationButton: ImageButton by ViewUtil.find(this, R.id.my_location_button)

    /**
     * Two tinted copies of the same icon, swapped to show whether the camera is centred on
     * myLocation.
     */
    private val myLocationFocused =
        tintedDrawable(context.resources, R.drawable.ic_mylocation, R.color.charcoal_control_selected)

    private val myLocationUnfocused =
        tintedDrawable(context.resources, R.drawable.ic_mylocation, R.color.charcoal_text_primary)

    /**
     * On a real change the circle's pixel radius is recomputed; updateRadiusOverlay reads the
     * scale from mapHolder, not from this field.
     */
    private var zoomLevel = 17f
        set(value) {
            if (field != value) {
                updateRadiusOverlay(searchRadius)
                field = value
            }
        }

    /**
     * The icon is changed only when the state flips, and the change is posted to the button rather
     * than applied inline.
     */
    private fun setCenteredOnMyLocation(value: Boolean) {
        if (value != isCenteredOnMyLocation) {
            myLocationButton.post { myLocationButton.setImageDrawable(if (value) myLocationFocused else myLocationUnfocused) }
            isCenteredOnMyLocation = value
        }
    }

    /**
     * Any touch reaching this layout stops ancestors from intercepting later events, so map drags
     * are not taken by a scrolling parent, and it marks the user as having interacted.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        requestDisallowInterceptTouchEvent(true)
        currentInteractionState = MapState.UserHasInteracted
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Passed as the completion callback of goToMyLocation's animation.
     */
    private val onMovedToMyLocation = {
        Log.d("MAP", "isCenteredOnMyLocation")
        setCenteredOnMyLocation(true)
    }
    /**
     * Compared in zoomToFitSelection against differences between distances in metres.
     */
    private val updateZoomLevelThreshold: Float = context.resources.getDimension(R.dimen.map_view_update_zoom_threshold)
    /**
     * Pixel margin handed to mapHolder when fitting the selection bounds.
     */
    private val selectionMargins: Int = context.resources.getDimensionPixelSize(R.dimen.map_view_search_radius_margins)

    /**
     * Map lifecycle forwarding is skipped in the layout editor preview, where the map is never
     * initialized.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            mapHolder.onAttachedToWindow()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            mapHolder.onDetachedFromWindow()
        }
    }

    /**
     * Inflating must come first so that child lookups resolve; the map view is then inserted at
     * index 0 so that it is drawn below every overlay.
     */
    init {
        View.inflate(context, R.layout.map_view, this)
        setMapCallbacks()
        addView(mapHolder.view, 0)
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.GeoSelectionMapView, 0, 0)
        sonarOverlayView.centerDrawable = ViewUtil.getDrawableCompat(this, R.drawable.ic_search_origin)
        // Both overlays read the same stroke, fill and opacity attributes, falling back to the
        // defaults shown, so they look alike.
        sonarOverlayView.fillColor = styledAttrs.getColor(R.styleable.GeoSelectionMapView_selectionFillColor, context.getColor(R.color.charcoal_dismiss_filter))

        radiusOverlayView.setStrokeColor(styledAttrs.getColor(R.styleable.GeoSelectionMapView_selectionStrokeColor, Color.BLACK))
        radiusOverlayView.setFillColor(styledAttrs.getColor(R.styleable.GeoSelectionMapView_selectionFillColor, context.getColor(R.color.charcoal_dismiss_filter)))
        radiusOverlayView.setFillOpacity(styledAttrs.getFraction(R.styleable.GeoSelectionMapView_selectionFillOpacity, 1, 1, 0.15f))
        radiusOverlayView.setStrokeWidth(styledAttrs.getDimension(R.styleable.GeoSelectionMapView_selectionStrokeWidth, 10f))

        pathOverlayView.setStrokeColor(styledAttrs.getColor(R.styleable.GeoSelectionMapView_selectionStrokeColor, Color.BLACK))
        pathOverlayView.setFillColor(styledAttrs.getColor(R.styleable.GeoSelectionMapView_selectionFillColor, context.getColor(R.color.charcoal_dismiss_filter)))
        pathOverlayView.setStrokeWidth(styledAttrs.getDimension(R.styleable.GeoSelectionMapView_selectionStrokeWidth, 10f))
        pathOverlayView.setFillOpacity(styledAttrs.getFraction(R.styleable.GeoSelectionMapView_selectionFillOpacity, 1, 1, 0.15f))
        pathOverlayView.setInvalidFillColor(styledAttrs.getColor(R.styleable.GeoSelectionMapView_invalidFillColor, context.getColor(R.color.charcoal_geofilter_invalid_region)))
        pathOverlayView.setInvalidFillOpacity(styledAttrs.getFraction(R.styleable.GeoSelectionMapView_invalidFillOpacity, 1, 1, 0.2f))
        pathOverlayView.setExtraHandleOpacity(styledAttrs.getFraction(R.styleable.GeoSelectionMapView_extraHandleOpacity, 1, 1, 0.6f))
        pathOverlayView.setMainHandleStrokeWidth(styledAttrs.getDimension(R.styleable.GeoSelectionMapView_mainHandleStrokeWidth, 2.5f))
        pathOverlayView.setMagnifierSize(styledAttrs.getDimension(R.styleable.GeoSelectionMapView_magnifierSize, 250f))
        // The TypedArray must be recycled after the last attribute read.
        styledAttrs.recycle()

        // A click does nothing when no provider is set; otherwise the location arrives
        // asynchronously through the provider's callback.
        myLocationButton.setOnClickListener { myLocationProvider?.invoke { lat, lng -> myLocation = LatLng(lat, lng); goToMyLocation() } }
        myLocationButton.setImageDrawable(myLocationUnfocused)

        if (!isInEditMode) {
            mapHolder.initialize()
        }

        // The outline rounds the corners, and clipToOutline makes the map and overlays respect
        // them.
        outlineProvider = object : ViewOutlineProvider() {

            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0, view.width, view.height,
                    resources.getDimension(R.dimen.map_view_corner_radius)
                )
            }
        }
        clipToOutline = true

        // Overlay points that cannot be projected back to the map are dropped by screenToMapSpace,
        // so polygon can be shorter than the drawn path.
        pathOverlayView.setOnSearchPathChanged { screenPoints ->
            this.polygon = screenToMapSpace(screenPoints)

            this.onSelectedLocationChanged?.invoke()
        }
    }

    /**
     * Does nothing until a location has been stored.
     */
    fun goToMyLocation() {
        val location = myLocation ?: return
        animateTo(location.latitude, location.longitude, onMovedToMyLocation)
    }

    /**
     * latLng is set before any camera work so that searchArea is built around the new centre; the
     * state change keeps the resulting idle event from firing onSelectedLocationChanged.
     */
    fun animateTo(latitude: Double, longitude: Double, callback: () -> Unit) {
        latLng = LatLng(latitude, longitude)
        currentInteractionState = MapState.UserSelectedLocation
        if (hasActivePolygon()) {
            confirmDestructiveAction(
                context.getString(R.string.move_camera_dialog_title),
                context.getString(R.string.move_camera_dialog_body),
                context.getString(R.string.move_camera_confirm),
                context.getString(R.string.move_camera_cancel),
                {
                    // Confirming clears the drawn shape, then fits the camera to searchArea as it
                    // stands at that point.
                    pathOverlayView.resetPath()
                    zoomToFitSelection(skipAnimation = false, callback = callback)
                },
                {
                    // Cancelling keeps the polygon and only moves the camera to latLng through
                    // animateCameraTo.
                    mapHolder.animateCameraTo(latLng, callback)
                }
            )
        } else {
            zoomToFitSelection(skipAnimation = false, callback = callback)
        }
    }

    /**
     * The predicate given to mapHolder returns true when the visible height or width differs from
     * the circle's diameter by more than the threshold; for example, with a radius of 1000 m the
     * diameter is 2000 m, so a visible width of 2300 m gives a delta of 300, which exceeds any
     * threshold below 300. The diameter is used even in polygon mode.
     */
    fun zoomToFitSelection(skipAnimation: Boolean = false, callback: (() -> Unit)? = null) {
        mapHolder.zoomToFitSelection(
            skipAnimation,
            searchArea,
            selectionMargins,
            { nearLeft, farLeft, nearRight ->
                val distanceVertical = SphericalUtil.computeDistanceBetween(nearLeft, farLeft)
                val distanceHorizontal = SphericalUtil.computeDistanceBetween(nearLeft, nearRight)

                val horizontalDelta = abs(distanceHorizontal - (2 * searchRadius))
                val verticalDelta = abs(distanceVertical - (2 * searchRadius))

                horizontalDelta > updateZoomLevelThreshold || verticalDelta > updateZoomLevelThreshold
            },
            callback)
    }

    /**
     * onReady reapplies the zoom setting because selectionMode may have been set before the map
     * existed, then fits the selection and projects the polygon.
     */
    private fun setMapCallbacks() {
        mapHolder.setMapCallbacks(onReady = {
            mapHolder.setZoomEnabled(selectionMode == SelectionMode.Polygon)
            zoomToFitSelection(skipAnimation = true)
            onCameraMove.invoke()
        }, onMove = { zoom ->
            myLocation?.let {
                // The marker keeps its last position when projection returns null.
                val screenPoint = mapHolder.locationOnScreen(it)
                if (screenPoint != null) {
                    sonarOverlayView.sonarPosition = screenPoint
                }
            }

            zoomLevel = zoom
            setCenteredOnMyLocation(false)
            onCameraMove.invoke()
        }, onIdle = { center, zoom ->
            latLng = center
            zoomLevel = zoom
            if (currentInteractionState != MapState.UserSelectedLocation) {
                // Idle events after a programmatic move are not reported; after a touch, each one
                // is.
                onSelectedLocationChanged?.invoke()
            }
        }
        )
    }

    /**
     * A resize changes the projection, so the polygon points and the marker are re-projected.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onCameraMove.invoke()
        myLocation?.let {
            val screenPoint = mapHolder.locationOnScreen(it)
            if (screenPoint != null) {
                sonarOverlayView.sonarPosition = screenPoint
            }
        }
    }

    /**
     * For a polygon this is its bounding box; otherwise it is the square that circumscribes the
     * circle.
     */
    private val searchArea: LatLngBounds
        get() {
            if (hasActivePolygon()) {
                return enclosingRectangle(polygon)
            }

            // The corners lie at radius times √2 along the diagonals, for example about 1414 m at
            // 45° and 225° for 1000 m, which puts each edge 1000 m from the centre.
            val distance = searchRadius * sqrt(2.0)
            val northeast = SphericalUtil.computeOffset(latLng, distance, 45.0)
            val southwest = SphericalUtil.computeOffset(latLng, distance, 225.0)
            return LatLngBounds(southwest, northeast)
        }

    /**
     * True only in polygon mode once the overlay has switched to ModifyShape, meaning a shape
     * exists.
     */
    private fun hasActivePolygon(): Boolean {
        return selectionMode == SelectionMode.Polygon && pathOverlayView.getMode() == PathOverlayView.Mode.ModifyShape
    }

    private fun updateRadiusOverlay(newRadius: Double) {
        val pixelRadius = newRadius * pixelsPerMeter()
        radiusOverlayView.setCircleRadius(pixelRadius.toFloat())
        radiusOverlayView.invalidate()
    }

    /**
     * Divides the view's pixel height by the viewport height reported by mapHolder, treated as
     * metres; for example, 800 px over 2000 gives 0.4, so a 1000 m radius is drawn as 400 px. When
     * no height is reported the result is 0, which collapses the circle.
     */
    private fun pixelsPerMeter() = mapHolder.getViewPortHeight()?.let { height.toDouble() / it.toDouble() } ?: 0.0

    /**
     * Coordinates are rounded to whole pixels before projection; the result is null when mapHolder
     * cannot project.
     */
    fun fromScreenLocation(point: PathPoint): Pair<LatLng, PointType>? {
        return mapHolder.fromScreenLocation(Point(point.x.roundToInt(), point.y.roundToInt()))?.let { Pair(it, point.pointType) }
    }

    fun toScreenLocation(latLng: Pair<LatLng, PointType>): PathPoint? {
        val screenPoint = mapHolder.locationOnScreen(latLng.first)
        return screenPoint?.let { PathPoint(it.x.toFloat(), it.y.toFloat(), latLng.second) }
    }

    /**
     * Only the non-Extra vertices are returned, in their original order.
     */
    fun filteredPolygon(): List<LatLng> {
        return polygon.mapNotNull {
            if (it.second == PointType.Extra) null else it.first
        }
    }

    /**
     * Both conversions silently omit points that fail to project, rather than failing the whole
     * list.
     */
    fun mapToScreenSpace(coords: List<Pair<LatLng, PointType>>): List<PathPoint> {
        return coords.mapNotNull { toScreenLocation(it) }
    }

    fun screenToMapSpace(points: List<PathPoint>): List<Pair<LatLng, PointType>> {
        return points.mapNotNull { fromScreenLocation(it) }
    }

    /**
     * The bounds start at opposite extremes so that the first point sets all four; the box is
     * built from plain minimum and maximum latitude and longitude.
     */
    private fun enclosingRectangle(points: List<Pair<LatLng, PointType>>): LatLngBounds {
        var maxLat = -Double.MAX_VALUE
        var minLat = Double.MAX_VALUE
        var maxLng = -Double.MAX_VALUE
        var minLng = Double.MAX_VALUE

        points.forEach {
            maxLat = maxLat.coerceAtLeast(it.first.latitude)
            minLat = minLat.coerceAtMost(it.first.latitude)
            maxLng = maxLng.coerceAtLeast(it.first.longitude)
            minLng = minLng.coerceAtMost(it.first.longitude)
        }

        val northeast = LatLng(maxLat, maxLng)
        val southwest = LatLng(minLat, minLng)
        return LatLngBounds(southwest, northeast)
    }

    /**
     * Radius mode is always valid; a polygon is invalid while the overlay is in MoveSelection mode
     * or while its path crosses itself.
     */
    fun hasValidSelection(): Boolean {
        return selectionMode != SelectionMode.Polygon || (pathOverlayView.getMode() != PathOverlayView.Mode.MoveSelection && !pathOverlayView.isSelfIntersecting())
    }
}
