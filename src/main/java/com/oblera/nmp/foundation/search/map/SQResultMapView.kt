/*
 * Shows search results on a Google map as hit-count markers loaded for the visible area, with a
 * popup pager that lists the listings behind a tapped marker. setViewport places the camera and
 * then calls mapReady, which re-runs any selected marker's search, loads the markers and draws the
 * search-area outline. Each camera idle rebuilds the bounding box and reloads markers through
 * loadPois and renderPoiResults. A marker tap either zooms into a cluster or searches that
 * marker's bbox and fills the pager. Search params, box, heatmap, selection and pager cells live
 * in the presenter's searchMapScreenState, shared with the pager composable.
 */
package com.oblera.nmp.foundation.search.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.google.accompanist.pager.PagerState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt
import kotlin.math.sqrt
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.map.DefaultMapPosition
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapType
import no.ralrizo.search.quest.map.Heatmap
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class SQResultMapView : FinnMapTileView {

    /**
     * Resolved on first access from the Koin scope tied to the context, falling back to the global
     * root scope when the context has none; the two use cases below are looked up the same way.
     */
    internal val presenter: SQResultMapPresenter by lazy {
        context.getKoinScope()?.get<SQResultMapPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SQResultMapPresenter>()
    }
    private val heatmapUseCase: GetHeatmapUseCase by lazy {
        context.getKoinScope()?.get<GetHeatmapUseCase>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<GetHeatmapUseCase>()
    }
    private val searchUseCase: GetSearchUseCase by lazy {
        context.getKoinScope()?.get<GetSearchUseCase>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<GetSearchUseCase>()
    }

    /**
     * Selects what the popup shows: its loading bar, its pager or its error view, while MAP_ONLY
     * hides all three and slides the popup away.
     */
    enum class ActiveLayout {
        VIEWPAGER,
        PROGRESS_BAR,
        ERROR,
        MAP_ONLY,
    }

    private val composeView by ViewUtil.find<ComposeView>(this, R.id.compose_view)
    private val mapTileDialogView by ViewUtil.find<ComposeView>(this, R.id.map_tile_dialog)
    private val popupContainer by ViewUtil.find<ViewGroup>(this, R.id.container)
    private val mapProgressBar by ViewUtil.find<ProgressBar>(this, R.id.map_progress_bar)
    private val composeButtonsTop by ViewUtil.find<ComposeView>(this, R.id.compose_buttons_top)
    private val composeButtonsBottom by ViewUtil.find<ComposeView>(this, R.id.compose_buttons_bottom)
    private val resultMapContainer by ViewUtil.find<ConstraintLayout>(this, R.id.result_map_container)

    /**
     * Built in onAttachedToWindow, so showPopup and closePopup must not run before the view is
     * attached or these lateinit fields throw.
     */
    private lateinit var popupVisible: ConstraintSet
    private lateinit var popupClosed: ConstraintSet

    /**
     * Links each drawn marker to its MapFeature so the marker click listener can get the feature
     * back; cleared and refilled on every render.
     */
    private val markers = FinnMarkers<MapFeature>()
    private var poiSubscription: Disposable? = null
    private var searchSubscription: Disposable? = null
    /**
     * Record the box and filtered params of the latest successful marker load.
     */
    private var lastSearchBbox: String? = null
    private var lastSearchParams: Map<String, List<String>>? = null
    /**
     * Posted with a 2500 ms delay, so loads that finish sooner never show the spinner; success,
     * error and cancelPoiRequest all remove it.
     */
    private val delayedProgressBarRunnable = Runnable { mapProgressBar.visibility = VISIBLE }

    /**
     * True from the start to the end of either popup transition; showPopup and closePopup do
     * nothing while it is set, so no transition starts over a running one.
     */
    private var popupAnimating: Boolean = false
    private val closeTransition = AutoTransition().apply {
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                popupAnimating = true
            }
            // The container is hidden only once the slide-out ends, and the selection is cleared
            // so the next render draws no marker as selected.
            override fun onTransitionEnd(transition: Transition) {
                popupAnimating = false
                popupContainer.visibility = GONE
                presenter.searchMapScreenState.poiResultFeature = null
            }
        })
    }

    /** Popup visible. */
    private val openTransition = AutoTransition().apply {
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                popupAnimating = true
            }
            override fun onTransitionEnd(transition: Transition) {
                popupAnimating = false
            }
        })
    }

    constructor(context: Context) : super(context) {
        // Inflates the body layout into this view, which supplies the children found by the
        // ViewUtil.find delegates above.
        inflate(context, R.layout.foundation_sq_resultmap_body, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * A visible popup becomes INVISIBLE, so closePopup's VISIBLE check fails and no close
     * transition runs; both pending requests are disposed so their callbacks stop updating this
     * view.
     */
    override fun onDetachedFromWindow() {
        if (popupContainer.visibility == VISIBLE) {
            popupContainer.visibility = INVISIBLE
        }
        cancelPoiRequest()
        cancelSearchRequest()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Both sets are cloned from the current layout, so only the popup container's vertical
        // anchor differs: open pins its bottom to the parent's bottom, closed pins its top there,
        // placing it just below the visible area.
        popupVisible = ConstraintSet().apply {
            clone(resultMapContainer)
            clear(R.id.container, TOP)
            connect(R.id.container, BOTTOM, PARENT_ID, BOTTOM)
        }
        popupClosed = ConstraintSet().apply {
            clone(resultMapContainer)
            clear(R.id.container, BOTTOM)
            connect(R.id.container, TOP, PARENT_ID, BOTTOM)
        }

        // Top buttons: back, through the navigator found from the context, and the filter bottom
        // sheet.
        composeButtonsTop.setContent {
            FinnTheme {
                SQResultMapButtonsTop(
                    {
                        val navigator = getNavigator(context)
                        navigator.goBack(context)
                    },
                    { showFilterBottomSheet() },
                )
            }
        }

        // Bottom buttons: the map type picker, and a location lookup whose result, possibly null,
        // goes to animateToMyLocation.
        composeButtonsBottom.setContent {
            FinnTheme {
                SQResultMapButtonsBottom(
                    { showTileOptions(availableMapTypes) },
                    {
                        locationProvider.getLocation { lastLocation ->
                            animateToMyLocation(lastLocation)
                        }
                    },
                )
            }
        }

        setupPager()
    }

    /**
     * The current type is passed so the dialog can mark it; the chosen type is applied through
     * setMapType.
     */
    internal fun showTileOptions(mapTypes: List<MapType>) {
        showTileOptionsDialog(
            presenter.mapScreenState.selectedMapType,
            mapTileDialogView,
            mapTypes,
            { mapType -> setMapType(mapType) },
        )
    }

    internal fun showFilterBottomSheet() {
        presenter.showFilterBottomSheet()
    }

    /**
     * The pager reads pagerCells and pagerState as Compose state, so setting their values
     * elsewhere, as showPoiResults and the marker click do, recomposes it. Page changes are stored
     * as poiResultPosition and clicks open the listing by id.
     */
    private fun setupPager() {
        val onClick = fun(id: Long) { presenter.showObjectPage(id) }
        composeView.setContent {
            FinnTheme {
                CompositionLocalProvider(
                    localFavoriteSnackbarHandler provides
                        LegacyFavoriteSnackbarHandler(this@SQResultMapView),
                ) {
                    val resultItemContentProvider = presenter.resultItemContentProvider
                    val cells by presenter.searchMapScreenState.pagerCells
                    val pagerState by presenter.pagerState
                    MapResultPager(
                        resultItemContentProvider = resultItemContentProvider,
                        cells,
                        pagerState,
                        onPageChanged = {
                            presenter.searchMapScreenState.poiResultPosition = it
                        },
                        onClick = onClick,
                    )
                }
            }
        }
    }

    /**
     * Requests are cancelled before the base map is torn down so no callback runs against a
     * destroyed map.
     */
    override fun destroyMap() {
        cancelPoiRequest()
        cancelSearchRequest()
        super.destroyMap()
    }

    @SuppressLint("MissingPermission")
    internal fun animateToMyLocation(location: Location?) {
        if (location != null) {
            map?.let { googleMap ->
                googleMap.isMyLocationEnabled = true
                googleMap.uiSettings.isMyLocationButtonEnabled = false
                val zoom = googleMap.cameraPosition.zoom
                animateTo(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    zoomLevel = zoom.coerceAtLeast(10f),
                )
            }
        }
    }

    /**
     * Wires map events once the map exists. A marker tap resets the pager to page 0 first and
     * returns true to consume the event. A map tap closes the popup, clears selection and cells
     * and redraws the markers without highlight. A drag closes the popup and drops the running
     * load; the camera idle that follows starts a new one.
     */
    override fun finalSetup() {
        map?.setOnCameraIdleListener { searchFromCurrentCameraPosition() }

        setMarkerClickListener { clusterPoint ->
            presenter.pagerState.value = PagerState(0)
            onPoiClicked(markers.get(clusterPoint))
            true
        }

        setMapClickListener {
            showLayout(ActiveLayout.MAP_ONLY)
            presenter.searchMapScreenState.poiResultFeature = null
            presenter.searchMapScreenState.pagerCells.value = null
            renderPoiResults(presenter.searchMapScreenState.heatmap)
        }

        setMapDragListener {
            showLayout(ActiveLayout.MAP_ONLY)
            cancelPoiRequest()
        }
    }

    /**
     * beginDelayedTransition before applying the closed set makes the constraint change animate
     * instead of jumping.
     */
    private fun closePopup() {
        if (popupContainer.visibility == VISIBLE && !popupAnimating) {
            TransitionManager.beginDelayedTransition(this, closeTransition)
            popupClosed.applyTo(resultMapContainer)
        }
    }

    /**
     * Children are set before showPopup, so the popup opens already showing the right content;
     * exactly one child is visible for any state but MAP_ONLY, which hides all three.
     */
    private fun showLayout(activeLayout: ActiveLayout) {
        if (activeLayout == ActiveLayout.MAP_ONLY) closePopup()
        popupContainer.findViewById<View>(R.id.viewpager_progress_bar).visibility =
            if (activeLayout == ActiveLayout.PROGRESS_BAR) VISIBLE else GONE
        popupContainer.findViewById<View>(R.id.compose_view).visibility =
            if (activeLayout == ActiveLayout.VIEWPAGER) VISIBLE else GONE
        popupContainer.findViewById<View>(R.id.viewpager_error).visibility =
            if (activeLayout == ActiveLayout.ERROR) VISIBLE else GONE
        if (activeLayout != ActiveLayout.MAP_ONLY) showPopup()
    }

    /**
     * Loads the heatmap POIs for the "bbox" param, or else the current bounding box,
     * using the filtered search params, and renders them on the map.
     * Updates [lastSearchBbox] and [lastSearchParams] when the search succeeds.
     */
    fun loadPois() {
        // Try to get bbox from params first, then from boundingBox
        val bbox = presenter.searchMapScreenState.params["bbox"]?.firstOrNull()
            ?: presenter.searchMapScreenState.boundingBox
            ?: return

        // Location keys are dropped; the area is sent separately as bbox. A params bbox takes
        // precedence over the camera box, and with neither the method returns without loading.
        val params = getFilteredParams()

        // The previous load is disposed so its late result cannot overwrite this one, and the hit
        // count is cleared while loading.
        cancelPoiRequest()
        presenter.updateHits(null)

        // Start delayed progress bar display
        mapProgressBar.postDelayed(delayedProgressBarRunnable, 2500)

        val listing = presenter.searchMapScreenState.searchKey
        // Uses the live camera zoom, else the saved one, rounded to an int: 11.6 becomes 12, 11.4
        // becomes 11.
        val zoomLevel = (map?.cameraPosition?.zoom ?: presenter.mapScreenState.cameraZoom).roundToInt()

        // The callbacks change views and presenter state, so they need to run on the main thread.
        poiSubscription = heatmapUseCase.execute(listing, params, bbox, zoomLevel)
            .subscribe({ result ->
                mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
                presenter.searchMapScreenState.heatmap = result.heatmap
                // Hits show the group count from the response metadata.
                presenter.updateHits(result.metadata.resultSize.groupCount.toInt())
                presenter.onSearchSuccess()
                
                // Update last search state
                if (lastSearchBbox != bbox || lastSearchParams != params) {
                    lastSearchBbox = bbox
                    lastSearchParams = params
                }
                
                // Render POI results from heatmap
                result.heatmap?.let { heatmap ->
                    renderPoiResults(heatmap)
                }
                
                // The spinner is hidden after rendering; on error the old heatmap and markers stay
                // as they were.
                mapProgressBar.visibility = GONE
            }, { error ->
                presenter.updateHits(null)
                mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
                mapProgressBar.visibility = GONE
                // The failure is shown as a toast and also reported through AssertUtils.
                context.toast(resources.getString(no.fenrivex.dna.R.string.network_error))
                AssertUtils.sendException(error)
            })
    }

    /**
     * Removing the pending runnable keeps a cancelled load from showing the spinner later; a null
     * subscription is skipped.
     */
    private fun cancelPoiRequest() {
        poiSubscription?.dispose()
        mapProgressBar.visibility = GONE
        mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
    }

    /**
     * Derives the filtered parameters for map search.
     * Filters out the "bbox", "polylocation", "radius", "lat" and "lon" parameters.
     * This method is reused by both loadPois() and showPoiResults().
     */
    private fun getFilteredParams(): Map<String, List<String>> {
        // Example: {q=[bike], bbox=[…], lat=[59.9], radius=[500]} becomes {q=[bike]}, so the only
        // area in a request is the bbox the callers add themselves.
        return presenter.searchMapScreenState.params
            .filterKeys { it != "bbox" }
            .filterKeys { !it.equals("polylocation") }
            .filterKeys { !it.equals("radius") }
            .filterKeys { !it.equals("lat") }
            .filterKeys { !it.equals("lon") }
    }

    /**
     * Runs on every camera idle; the previous load is cancelled before the box changes.
     */
    private fun searchFromCurrentCameraPosition() {
        cancelPoiRequest()

        // Order is west lon, south lat, east lon, north lat, e.g. "10.6,59.8,10.9,60.0"; without a
        // map or projection the box becomes null. Since loadPois reads params bbox first, this box
        // is used only when the params carry none.
        presenter.searchMapScreenState.boundingBox =
            map?.projection?.visibleRegion?.latLngBounds?.let { boundingBox ->
                "${boundingBox.southwest.longitude},${boundingBox.southwest.latitude},${boundingBox.northeast.longitude},${boundingBox.northeast.latitude}"
            }

        loadPois()
    }

    private fun cancelSearchRequest() = searchSubscription?.dispose()

    /**
     * Clusters are zoomed into; single markers open their listings.
     */
    private fun onPoiClicked(feature: MapFeature) {
        if (feature.isCluster)
            zoomInOnPoi(feature)
        else
            showPoiResults(feature)
    }

    private fun zoomInOnPoi(feature: MapFeature) {
        // Zoom is the feature's cluster zoom if it has one, else one level past the camera, else
        // past the saved zoom: at camera zoom 9 with no cluster zoom the target is 10.
        val zoom = feature.zoom?.toFloat()
            ?: map?.cameraPosition?.zoom?.plus(1)
            ?: (presenter.mapScreenState.cameraZoom + 1f)
        animateTo(feature.lat, feature.long, zoom)
    }

    private fun showPoiResults(feature: MapFeature) {
        val bbox = feature.bbox
        // Selection is set first so the re-render marks this marker; cells are cleared so the
        // previous listings don't show while loading.
        presenter.searchMapScreenState.poiResultFeature = feature
        presenter.searchMapScreenState.pagerCells.value = null

        // show loading progress
        showLayout(ActiveLayout.PROGRESS_BAR)

        cancelSearchRequest()

        // Derive filtered params: filter out "bbox" and remove polylocation-related params
        val params = getFilteredParams()
        // bbox was filtered out above, so the feature's box becomes the only area in the request.
        val modifiedParams = params + mapOf("bbox" to listOf(bbox))

        // Works on the io scheduler and delivers on the main thread, where the views are updated.
        searchSubscription = searchUseCase.execute(presenter.searchMapScreenState.searchKey, modifiedParams, BannerStyle.LIST)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ if (it is ServerResult.Success) {
                val response = it.searchResults
                // Promoted and abnormal cells are removed before the pager gets the list and
                // before the emptiness check.
                response.removePromotedAndAbnormalCells()
                presenter.searchMapScreenState.pagerCells.value = response.cellList
                // No listings left: the popup closes and the map zooms in on the marker instead;
                // otherwise the pager shows and markers are redrawn so the selected one is
                // highlighted.
                if (response.size() == 0) {
                    showLayout(ActiveLayout.MAP_ONLY)
                    zoomInOnPoi(feature)
                } else {
                    showLayout(ActiveLayout.VIEWPAGER)
                    renderPoiResults(presenter.searchMapScreenState.heatmap)
                }
            } else {
                // A non-success result and a stream error both end in the error view.
                showLayout(ActiveLayout.ERROR)
            } }, {
                showLayout(ActiveLayout.ERROR)
            })
    }

    /**
     * A null heatmap leaves the markers as they are; otherwise the marker lookup is rebuilt from
     * scratch.
     */
    private fun renderPoiResults(heatmap: Heatmap?) {
        heatmap ?: return
        markers.clear()
        // Features without exactly two coordinates are skipped; coordinates are read as
        // [longitude, latitude].
        heatmap.heatmapFeatures
            .filter { it.geometry.coordinates.size == 2 }
            .forEach { heatmapFeature ->
                val longitude = heatmapFeature.geometry.coordinates[0]
                val latitude = heatmapFeature.geometry.coordinates[1]
                // Hits come from "sum", else "no_of_ads"; a feature with neither is not drawn. The
                // label uses "sum_abbreviated" when present, else the full count.
                val hits = (heatmapFeature.properties["sum"] ?: heatmapFeature.properties["no_of_ads"])
                    ?.toString()?.toInt()
                hits?.let { hitCount ->
                    val bbox = heatmapFeature.properties["bbox"].toString()
                    val title = "$hitCount ${resources.getString(R.string.foundation_hits)}"
                    val text = heatmapFeature.properties["sum_abbreviated"]?.toString() ?:
                        hitCount.toString()
                    // A marker is drawn as selected when its bbox string equals the selected
                    // feature's.
                    val isSelected = presenter.searchMapScreenState.poiResultFeature?.bbox == bbox
                    addPoi(latitude, longitude, hitCount, title, text, isSelected)?.let {
                        // cluster_zoom is kept only if it is an Int, and the feature is a cluster
                        // only if "cluster" is Boolean true; a null from addPoi adds no lookup
                        // entry.
                        val clusterZoom = heatmapFeature.properties["cluster_zoom"] as? Int
                        val cluster = (heatmapFeature.properties["cluster"] as? Boolean == true)
                        val featureId = MapFeature(latitude, longitude, bbox, clusterZoom, cluster)
                        markers.add(it, featureId)
                    }
                }
            }
    }

    /**
     * The container is made visible before the transition starts so the slide-in animates; skipped
     * while another transition runs.
     */
    private fun showPopup() {
        if (!popupAnimating) {
            popupContainer.visibility = VISIBLE
            TransitionManager.beginDelayedTransition(this, openTransition)
            popupVisible.applyTo(resultMapContainer)
        }
    }

    /**
     * Extracts LatLngBounds from query parameters.
     * Uses the "bbox" parameter if it has four parts, otherwise calculates bounds from lat/lon/radius.
     * Returns null when there is no "bbox" parameter.
     */
    private fun extractBoundsFromParams(params: Map<String, List<String>>): LatLngBounds? {
        // The four bbox parts are read as west, south, east, north. The lat/lon fallback runs only
        // when a bbox exists but does not split into four parts.
        return params["bbox"]?.firstOrNull()?.let { bboxString ->
            val coords = bboxString.split(",")
            if (coords.size == 4) {
                val parsedCoords = coords.map { it.toDouble() }
                val south = parsedCoords[1]
                val west = parsedCoords[0]
                val north = parsedCoords[3]
                val east = parsedCoords[2]
                LatLngBounds(LatLng(south, west), LatLng(north, east))
            } else if (params.containsKey("lat") && params.containsKey("lon")) {
                // Fallback: calculate from lat/lon/radius if bbox is not a four-part box
                try {
                    // Radius defaults to 5000 m, as SphericalUtil offsets are in meters. Corners
                    // at 225° and 45° at radius·√2 give a square whose half-side equals the
                    // radius: radius 1000 puts corners about 1414 m off the center, so the box
                    // holds the whole circle.
                    val radius = params["radius"]?.firstOrNull()?.toDouble() ?: 5000.0
                    val minRadius = radius * sqrt(2.0) // calculation to make minimum 45 degree diagonal and ensure filter area is within view
                    val lat = params["lat"]!!.first().toDouble()
                    val lon = params["lon"]!!.first().toDouble()
                    val center = LatLng(lat, lon)
                    val southwest = SphericalUtil.computeOffset(center, minRadius, 225.0)
                    val northeast = SphericalUtil.computeOffset(center, minRadius, 45.0)
                    LatLngBounds(southwest, northeast)
                } catch (e: NumberFormatException) {
                    // Non-numeric lat, lon or radius give no bounds rather than an error.
                    null
                }
            } else null
        }
    }

    override fun setViewport() {
        // -1.0 marks that no camera position was saved. The three branches are params bounds with
        // padding 50, the user's location at zoom 10, or the default position; mapReady runs after
        // each camera move, in the location branch only once the callback fires.
        if (presenter.mapScreenState.cameraTargetLat == -1.0) {
            // Default viewpoint not set, extract bounds from params or use user/country position
            val bounds = extractBoundsFromParams(presenter.searchMapScreenState.params)
            if (bounds != null) {
                // Use bounds from location-based search
                moveCamera(bounds, 50)
                mapReady()
            } else {
                // No bounds available, use user location or country fallback
                locationProvider.getLocation(false) { lastLocation ->
                    if (lastLocation != null) {
                        moveCamera(latitude = lastLocation.latitude, longitude = lastLocation.longitude, zoom = 10f)
                    } else {
                        val defaultMapPosition = DefaultMapPosition.brandCountry()
                        moveCamera(latitude = defaultMapPosition.latitude, longitude = defaultMapPosition.longitude, zoom = defaultMapPosition.zoom)
                    }
                    mapReady()
                }
            }
        } else {
            // move to last viewpoint
            moveCamera(
                latitude = presenter.mapScreenState.cameraTargetLat,
                longitude = presenter.mapScreenState.cameraTargetLon,
                zoom = presenter.mapScreenState.cameraZoom,
            )
            mapReady()
        }
    }

    override fun mapReady() {
        // Re-runs the listing search for a selection kept in the presenter state, then loads
        // markers and draws the search outline.
        presenter.searchMapScreenState.poiResultFeature?.let { poi ->
            showPoiResults(poi)
        }
        loadPois()
        addSearchFilterOverlay()
    }

    /**
     * Kept so the next overlay call removes the old outline before drawing a new one.
     */
    private var currentOutlinePolygon: Polygon? = null

    /**
     * A polylocation param takes precedence over lat/lon/radius; missing or non-numeric values
     * give no overlay, but the old outline is removed either way.
     */
    fun addSearchFilterOverlay() {
        currentOutlinePolygon?.remove()
        val searchFilterPolygon = presenter.searchMapScreenState.params.let {
            val polyLocation = it["polylocation"]?.getOrNull(0)
            val lat = it["lat"]?.getOrNull(0)?.toDoubleOrNull()
            val lon = it["lon"]?.getOrNull(0)?.toDoubleOrNull()
            val radius = it["radius"]?.getOrNull(0)?.toDoubleOrNull()
            createPolygonFromParams(polyLocation, lat, lon, radius)
        }

        searchFilterPolygon?.apply { addSearchFilterOverlay(this) }
    }


    private fun createPolygonFromParams(
        polyLocation: String?,
        latitude: Double?,
        longitude: Double?,
        radius: Double?,
    ): PolygonOptions? {
        return when {
            polyLocation != null -> {
                GoogleMapsUtil.createPolygonOverlay(context, polyLocation)
            }
            radius != null && latitude != null && longitude != null -> {
                val center = LatLng(latitude, longitude)
                GoogleMapsUtil.createPolygonOverlay(context, center, radius)
            }
            else -> null
        }
    }

    private fun addSearchFilterOverlay(polygon: PolygonOptions) {
        // Camera fit and polygon use the bounds of all hole points flattened; if no bounds come
        // back, the camera stays and nothing is drawn. Called from mapReady after setViewport,
        // this move leaves the camera framed on the outline.
        GoogleMapsUtil.getPolygonBounds(polygon.holes.flatten())?.let { polygonBounds ->
            map?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    polygonBounds,
                    getPx(R.dimen.search_filter_overlay_padding),
                )
            )
            currentOutlinePolygon = map?.addPolygon(polygon)
        }
    }

    override fun isPoi(): Boolean = false
}
