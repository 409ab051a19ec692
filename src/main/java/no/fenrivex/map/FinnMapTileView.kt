/*
 * Hosts a Google MapView inside a coordinator layout and shows either one of Google's own map
 * types or one of three tile overlays whose tiles come from FinnTileFetcher over a shared disk
 * cache. onCreate builds the MapView once. When the GoogleMap arrives, initializeMap adds the
 * overlays, centres the camera on DefaultMapPosition and calls finalSetup. It also reapplies the
 * map type kept in MapScreenState after a short timer, and runs setViewport and mapReady once the
 * view has width. The host forwards activity pause, resume and destroy through the onActivity
 * methods, and their flags tell destroyMap which MapView lifecycle calls are still owed. Markers
 * are drawn as numbered cluster bubbles or as a fixed pin, depending on isPoi.
 */
package no.fenrivex.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import okhttp3.internal.cache.DiskLruCache
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

abstract class FinnMapTileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CoordinatorLayout(context, attrs, defStyle), ViewLifecycle {

    /**
     * Set by createMap and cleared by destroyMap, so a null value means the map has to be built
     * again on the next onCreate.
     */
    var mapView: MapView? = null
    /**
     * Null until getMapAsync delivers the map, so most methods below silently do nothing if called
     * before then.
     */
    var map: GoogleMap? = null
        private set
    private var finnTileOverlay: TileOverlay? = null
    private var finnSateliteTileOverlay: TileOverlay? = null
    private var finnHybridTileOverlay: TileOverlay? = null
    private var backgroundTileOverlay: TileOverlay? = null

    /**
     * Set by onActivityPaused so that destroyMap does not pause and stop a MapView that the
     * activity lifecycle has already paused.
     */
    private var mapPaused = false
    /**
     * Set by onActivityDestroyed so that destroyMap skips a second MapView.onDestroy.
     */
    private var mapDestroyed = false

    private var disposable: Disposable? = null

    /**
     * Injected from the Koin root scope and passed to every FinnTileFetcher, so all three Finn
     * overlays share one disk cache.
     */
    private val cache: DiskLruCache by GlobalContext.get().scopeRegistry.rootScope.inject()

    var locationProvider: LocationProviderImpl = LocationProviderImpl(context)

    abstract fun isPoi(): Boolean
    abstract fun finalSetup()
    abstract fun setViewport()
    abstract fun mapReady()

    // Empty tiles drawn below the Finn tiles while a Finn map type is shown
    private val backgroundTileProvider = TileOverlayOptions()
        .visible(true)
        .zIndex(-99f)
        .tileProvider { _, _, _ -> TileProvider.NO_TILE }

    /**
     * Resolved from the context's Koin scope when there is one, otherwise from the default root
     * scope. It keeps the selected map type and the last camera position.
     */
    private val mapState: MapScreenState by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    //MARK Observables

    private val disposables = CompositeDisposable()

    /**
     * Uses getMapAsync rather than the map field, so this also works when called before the map
     * has been delivered; the animation then runs once it is ready.
     */
    fun animateTo(latitude: Double, longitude: Double, zoomLevel: Float) {
        mapView?.getMapAsync { googleMap ->
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoomLevel)
            googleMap.animateCamera(cameraUpdate)
        }
    }

    /**
     * Calls setViewport and mapReady once, after the MapView has been laid out. It unregisters
     * itself first so later layouts do not repeat the hooks. With no MapView it does nothing and
     * stays registered.
     */
    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            mapView?.let { mapView ->
                mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setViewport()
                mapReady()
            } ?: return
        }
    }

    /**
     * label defaults to the hit count as text, e.g. noOfHits 7 gives the label "7". Returns null
     * when the map is not ready yet.
     */
    fun addPoi(
        latitude: Double,
        longitude: Double,
        noOfHits: Int = 1,
        title: String = "",
        label: String = noOfHits.toString(),
        isSelected: Boolean = false
    ): Marker? {
        val markerOptions = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .icon(getClusterIcon(noOfHits, label, isSelected))
            .title(title)
        return map?.addMarker(markerOptions)
    }

    /**
     * Lazy so that resources are only loaded once a marker is actually needed, after the view has
     * a context.
     */
    private val pinSmallIcon by lazy { loadMarker(no.fenrivex.dna.R.drawable.poi_on_map) }
    private val iconCache by lazy { HashMap<Int, BitmapDescriptor>() }
    private val textRect by lazy { Rect() }
    /**
     * Blank bubble backgrounds, shared by every marker. getClusterIcon draws on copies so these
     * stay empty.
     */
    private val emptyClusterLarge by lazy { createClusterBitmap(no.fenrivex.dna.R.drawable.poi_cluster_large) }
    private val emptyClusterSmall by lazy { createClusterBitmap(no.fenrivex.dna.R.drawable.poi_cluster_small) }
    private val emptyClusterLargeSelected by lazy { createClusterBitmap(no.fenrivex.dna.R.drawable.poi_cluster_large_selected) }
    private val emptyClusterSmallSelected by lazy { createClusterBitmap(no.fenrivex.dna.R.drawable.poi_cluster_small_selected) }

    /**
     * Text paint for unselected bubbles. It differs from the selected paint only in colour, and
     * its centre alignment lets drawText take the bubble's horizontal midpoint as x.
     */
    private val poiClusterPaint by lazy {
        Paint().apply {
            typeface = ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.font_medium)
            color = ResourcesCompat.getColor(context.resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary, context.theme)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = context.resources.getDimension(no.fenrivex.dna.R.dimen.text_size_detail)
        }
    }

    private val poiClusterPaintSelected by lazy {
        Paint().apply {
            typeface = ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.font_medium)
            color = ResourcesCompat.getColor(context.resources, no.fenrivex.dna.R.color.white, context.theme)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = context.resources.getDimension(no.fenrivex.dna.R.dimen.text_size_detail)
        }
    }

    /**
     * radius is in metres, as CircleOptions expects. The circle is not returned, and nothing is
     * added if the map is not ready.
     */
    fun addCircle(
        latitude: Double,
        longitude: Double,
        radius: Double,
        @ColorInt strokeColor: Int,
        strokeWidth: Float,
        @ColorInt fillColor: Int
    ) {
        val circleOptions = CircleOptions()
            .center(LatLng(latitude, longitude))
            .radius(radius)
            .strokeColor(strokeColor)
            .strokeWidth(strokeWidth)
            .fillColor(fillColor)
        map?.addCircle(circleOptions)
    }

    /**
     * Does nothing if a MapView already exists, so repeated onCreate calls are harmless until
     * destroyMap clears it.
     */
    override fun onCreate() {
        createMap()
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        // Turns off the my-location layer before the map is torn down.
        map?.isMyLocationEnabled = false
        destroyMap()
    }

    /**
     * The MapView is created in code with MAP_TYPE_NONE, so no Google base tiles load until
     * setMapType picks a type. It gets onCreate and onResume straight away, because the later
     * lifecycle is driven by the onActivity methods.
     */
    private fun createMap() {
        if (mapView == null) {
            MapsInitializer.initialize(context)
            mapView = MapView(BaseContextWrapper.getActivity(this), GoogleMapOptions().mapType(GoogleMap.MAP_TYPE_NONE))
            findViewById<ViewGroup>(R.id.mapview).addView(mapView)
            mapView?.apply {
                mapView?.onCreate(null)
                mapView?.onResume()
                mapView?.getMapAsync { googleMap ->
                    map = googleMap
                    initializeMap(googleMap)
                }
            }
        }
    }

    /**
     * Saves the camera target and zoom into mapState, detaches the MapView and releases it. Each
     * step is guarded by mapPaused and mapDestroyed so that calls already made by the activity
     * lifecycle are not repeated.
     */
    open fun destroyMap() {
        try {
            disposable?.dispose()
            disposable = null

            // Storing the position lets a later map built from the same scope start from this
            // state.
            map?.cameraPosition?.run {
                mapState.also {
                    it.cameraTargetLat = target.latitude
                    it.cameraTargetLon = target.longitude
                    it.cameraZoom = zoom
                }
            }
            mapView?.apply {
                mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                if (!mapPaused) {
                    mapView?.onPause()
                    mapView?.onSaveInstanceState(Bundle())
                    mapView?.onStop()
                }
                findViewById<ViewGroup>(R.id.mapview).removeAllViews()
                // Inside apply the receiver is the MapView, so this calls MapView.onDestroy, not
                // the view's own onDestroy.
                if (!mapDestroyed) {
                    onDestroy()
                }
                mapView = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The type is stored even when the map is not ready, and initializeMap reapplies the stored
     * type later.
     */
    fun setMapType(type: MapType) {
        mapState.selectedMapType = type
        map?.let {
            when (type) {
                MapType.FINN_DEFAULT, MapType.FINN_AERIAL, MapType.FINN_HYBRID -> {
                    // Tilt and bearing are reset only when leaving a Google map type, e.g. going
                    // from GOOGLE_SATELLITE to FINN_DEFAULT animates to a flat, north-up view.
                    // Switching between Finn types does not, because the map type is already NONE.
                    if (it.mapType != GoogleMap.MAP_TYPE_NONE) {
                        it.animateCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition.builder(it.cameraPosition).tilt(0f).bearing(0f).build()
                            )
                        )
                    }
                    useFinnTiles(type)
                }
                MapType.GOOGLE_DEFAULT -> useDefaultTiles(GoogleMap.MAP_TYPE_NORMAL)
                MapType.GOOGLE_SATELLITE -> useDefaultTiles(GoogleMap.MAP_TYPE_SATELLITE)
                MapType.GOOGLE_TERRAIN -> useDefaultTiles(GoogleMap.MAP_TYPE_TERRAIN)
            }
        }
    }

    /**
     * Each overlay has its own fetcher for the given tile type. A null result from getTile becomes
     * NO_TILE, and the Tile uses the fetcher's tileSize for both width and height. The z-index of
     * -1 keeps these tiles above the background overlay at -99.
     */
    private fun addFinnTiles(googleMap: GoogleMap, tileType: String): TileOverlay? {
        val finnTileFetcher = FinnTileFetcher(cache, tileType)

        return googleMap.addTileOverlay(
            TileOverlayOptions()
                .visible(true)
                .zIndex(-1.0f)
                .tileProvider { x, y, z ->
                    finnTileFetcher.getTile(x, y, z)?.let { Tile(finnTileFetcher.tileSize, finnTileFetcher.tileSize, it) }
                        ?: TileProvider.NO_TILE
                }
        )
    }

    /**
     * All three Finn overlays are added up front, and setMapType only toggles their visibility.
     */
    private fun initializeMap(googleMap: GoogleMap) {
        finnTileOverlay = addFinnTiles(googleMap, "normaphdbright")
        finnSateliteTileOverlay = addFinnTiles(googleMap, "norortho")
        finnHybridTileOverlay = addFinnTiles(googleMap, "norhybrid")
        backgroundTileOverlay = googleMap.addTileOverlay(backgroundTileProvider)
        val position = DefaultMapPosition.brandCountry()
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(position.latitude, position.longitude),
                position.zoom
            )
        )
        googleMap.uiSettings.isRotateGesturesEnabled = false
        googleMap.uiSettings.isTiltGesturesEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false

        // Reapplies the saved map type 100 ms later on the main thread. The subscription is added
        // to disposables, so onActivityDestroyed cancels it if it has not fired yet.
        Single.timer(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ -> mapState.selectedMapType.let { setMapType(it) } }
            .addTo(disposables)

        mapView?.let { mapView ->
            if (mapView.viewTreeObserver.isAlive) {
                // A measured width larger than the horizontal padding means layout has already
                // happened, so the hooks run now. Otherwise, e.g. width 0 with no padding, they
                // wait for the next global layout.
                if (mapView.measuredWidth > mapView.paddingLeft + mapView.paddingRight) {
                    onGlobalLayoutListener.onGlobalLayout()
                } else {
                    mapView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
                }
            }
        }
        finalSetup()
    }

    fun setMarkerClickListener(clickListener: (Marker) -> Boolean) {
        map?.let {
            it.setOnMarkerClickListener(clickListener)
        }
    }

    fun setMapClickListener(clickListener: (LatLng) -> Unit) {
        map?.let {
            it.setOnMapClickListener(clickListener)
        }
    }

    /**
     * Only camera moves started by a user gesture call dragListener, so moves made through
     * animateTo or moveCamera do not.
     */
    fun setMapDragListener(dragListener: () -> Unit) {
        map?.let {
            it.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) dragListener()
            }
        }
    }

    /**
     * margins is the padding in pixels around the bounds. This form of camera update needs the map
     * to have been laid out.
     */
    fun moveCamera(viewport: LatLngBounds, margins: Int) {
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(viewport, margins)
        map?.moveCamera(cameraUpdate)
    }

    fun moveCamera(latitude: Double, longitude: Double, zoom: Float) {
        val location = LatLng(latitude, longitude)
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom))
    }

    fun onActivityPaused() {
        mapView?.let {
            it.onPause()
            mapPaused = true
        }
    }

    fun onActivityResumed() {
        mapView?.let {
            it.onResume()
            mapPaused = false
        }
    }

    /**
     * Also clears disposables, which cancels a pending map-type timer. mapView is not nulled here,
     * so destroyMap can still detach it.
     */
    fun onActivityDestroyed() {
        mapView?.let {
            it.onDestroy()
            mapDestroyed = true
        }
        disposables.clear()
    }

    private fun loadMarker(@DrawableRes markerIcon: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(markerIcon)
    }

    /**
     * Hides the Finn overlays and the empty background, so only Google's own tiles of the given
     * type show.
     */
    private fun useDefaultTiles(mapType: Int) {
        map?.let {
            it.mapType = mapType
            it.uiSettings.isRotateGesturesEnabled = false
            it.uiSettings.isTiltGesturesEnabled = false
        }
        finnTileOverlay?.isVisible = false
        finnHybridTileOverlay?.isVisible = false
        finnSateliteTileOverlay?.isVisible = false
        backgroundTileOverlay?.isVisible = false
    }

    /**
     * Switches the base map off and applies the raw map_style, then hides every overlay and shows
     * the background plus exactly the overlay that matches mapType.
     */
    private fun useFinnTiles(mapType: MapType) {
        map?.let {
            it.mapType = GoogleMap.MAP_TYPE_NONE
            it.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
        }
        finnSateliteTileOverlay?.isVisible = false
        finnTileOverlay?.isVisible = false
        finnHybridTileOverlay?.isVisible = false
        backgroundTileOverlay?.isVisible = true

        if (mapType == MapType.FINN_DEFAULT) {
            finnTileOverlay?.isVisible = true
        } else if (mapType == MapType.FINN_AERIAL) {
            finnSateliteTileOverlay?.isVisible = true
        } else if (mapType == MapType.FINN_HYBRID) {
            finnHybridTileOverlay?.isVisible = true
        }
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB bitmap. The non-null assertion
     * throws if the resource cannot be loaded.
     */
    private fun createClusterBitmap(@DrawableRes drawableRes: Int): Bitmap {
        val drawable: Drawable = ResourcesCompat.getDrawable(context.resources, drawableRes, context.theme)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * With isPoi the same pin is returned whatever the count or label. Otherwise the background is
     * chosen by selection and count, e.g. 42 unselected uses the small blank bubble and 150
     * selected uses the large selected one. The label is drawn centred on a mutable copy.
     */
    private fun getClusterIcon(noOfHits: Int, label: String, isSelected: Boolean): BitmapDescriptor {
        if (isPoi()) return pinSmallIcon
        val paint = if (isSelected) poiClusterPaintSelected else poiClusterPaint
        val emptyBitmap = if (!isSelected && noOfHits < 100) emptyClusterSmall else if (isSelected && noOfHits < 100) emptyClusterSmallSelected else if (!isSelected && noOfHits >= 100) emptyClusterLarge else emptyClusterLargeSelected
        val bitmap = emptyBitmap.copy(Bitmap.Config.ARGB_8888, true)
        paint.getTextBounds(label, 0, label.length, textRect)
        val canvas = Canvas(bitmap)
        // The baseline is (height + textHeight) / 2 in integer arithmetic, which centres the text
        // vertically, e.g. a 40 px bubble with 12 px text gives a baseline at 26.
        canvas.drawText(label, (canvas.width / 2).toFloat(), ((canvas.height + textRect.height()) / 2).toFloat(), paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap).also {
            iconCache[noOfHits] = it
        }
    }

    /**
     * Maps each Marker added to the map to a caller-defined tag, so click handlers can look up
     * what a marker stands for.
     */
    class FinnMarkers<T> {
        private val markerTagMap = HashMap<Marker, T>()

        /**
         * Removes every tracked marker from the map before forgetting the tags.
         */
        fun clear() {
            for (key in markerTagMap.keys) {
                key.remove()
            }
            markerTagMap.clear()
        }

        /**
         * Throws IllegalArgumentException for a marker that was never added or has been cleared.
         */
        fun get(marker: Marker): T {
            return markerTagMap[marker] ?: throw IllegalArgumentException("$marker does not exist in tag map")
        }

        fun add(marker: Marker, tag: T) {
            if (markerTagMap.containsKey(marker)) {
            }
            // Adding the same marker again replaces its earlier tag.
            markerTagMap[marker] = tag
        }
    }

    companion object {
        const val AREA_OF_INTEREST_DEFAULT_RADIUS = 500
        const val FALLBACK_SEARCH_RADIUS = 5000.0

        /**
         * Computed once, when the companion object is first used.
         */
        val availableMapTypes: List<MapType> = MapTypeProvider.create().getAvailableTypes()
    }
}
