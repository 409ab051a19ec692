/*
 * Shows search results on a map as heatmap markers, and slides up a pager of listings when a
 * marker is tapped. When the camera goes idle, its visible area becomes a bbox string. The bbox
 * and the filtered search params fetch a heatmap from the repository, and each heatmap feature
 * becomes a marker that is recorded in `markers`. A marker tap either zooms into a cluster or
 * fetches listings for that feature's bbox into the popup. Selection, params, heatmap and pager
 * cells live in `presenter.searchMapScreenState`. `onAttachedToWindow` must build the two
 * constraint sets before any popup opens, and `setViewport` positions the camera and then calls
 * `mapReady`, which starts loading.
 */
package no.fenrivex.android.search.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt
import kotlin.math.sqrt
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.search.R
import no.fenrivex.android.search.SearchRepository
import no.fenrivex.android.search.ServerResult
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.ViewUtil.find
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
     * The context-only constructor inflates the result-map body layout into this view, and the
     * `find` delegates below look up their ids inside it.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.foundation_sq_resultmap_body, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    // Resolved from the context's Koin scope, falling back to the root scope
    internal val presenter: SQResultMapPresenter by lazy {
        context.getKoinScope()?.get<SQResultMapPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * Resolved the same way as the presenter, and lazily, so the Koin lookup happens on first use.
     */
    private val searchRepository: SearchRepository by lazy {
        context.getKoinScope()?.get<SearchRepository>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val composeView: ComposeView by find(R.id.compose_view)
    private val mapTileDialogView: ComposeView by find(R.id.map_tile_dialog)
    private val popupContainer: ViewGroup by find(R.id.container)
    private val mapProgressBar: ProgressBar by find(R.id.map_progress_bar)
    private val composeButtonsTop: ComposeView by find(R.id.compose_buttons_top)
    private val composeButtonsBottom: ComposeView by find(R.id.compose_buttons_bottom)
    private val resultMapContainer: ConstraintLayout by find(R.id.result_map_container)

    /**
     * Record the bbox and filtered params of the most recent successful heatmap load, and change
     * only when either differs.
     */
    private var lastSearchBbox: String? = null
    private var lastSearchParams: Map<String, List<String>>? = null
    /**
     * Built in onAttachedToWindow, so showPopup or closePopup before the view is attached would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var popupVisible: ConstraintSet
    private lateinit var popupClosed: ConstraintSet

    /**
     * Holds the running heatmap request; cancelPoiRequest disposes it before every new load, so
     * responses from an older camera position are dropped.
     */
    private var poiSubscription: Disposable? = null

    /**
     * Maps each drawn marker to its MapFeature, so the marker click listener can recover the
     * feature that was tapped.
     */
    private val markers = FinnMarkers<MapFeature>()

    /**
     * The container is hidden and the selected feature cleared only once the slide-out ends, so
     * the popup stays visible while it animates away.
     */
    private val closeTransition = AutoTransition().apply {
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                popupAnimating = true
            }

            override fun onTransitionEnd(transition: Transition) {
                popupAnimating = false
                popupContainer.visibility = View.GONE
                presenter.searchMapScreenState.poiResultFeature = null
            }
        })
    }

    /**
     * Only toggles popupAnimating; the container is already made VISIBLE in showPopup before this
     * transition starts.
     */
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

    /**
     * Guards showPopup and closePopup: a request made while either transition runs is dropped, not
     * queued.
     */
    private var popupAnimating = false

    override fun onDetachedFromWindow() {
        // Only a VISIBLE popup is changed, so one that is already GONE stays GONE.
        if (popupContainer.visibility == View.VISIBLE) {
            popupContainer.visibility = View.INVISIBLE
        }

        // Both in-flight requests are disposed before the superclass detaches, so no callback
        // touches views after detach.
        cancelPoiRequest()
        cancelSearchRequest()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pins the container's bottom to the parent's bottom; popupClosed instead pins its top to
        // the parent's bottom, parking it just below the visible area. Both clone the current
        // layout, so the other constraints are kept.
        popupVisible = ConstraintSet().apply {
            clone(resultMapContainer)
            clear(R.id.container, ConstraintSet.TOP)
            connect(R.id.container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        popupClosed = ConstraintSet().apply {
            clone(resultMapContainer)
            clear(R.id.container, ConstraintSet.BOTTOM)
            connect(R.id.container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        composeButtonsTop.apply {
            setContent {
                FinnTheme {
                    SQResultMapButtonsTop(
                        onExitMapClicked = { context.getNavigator().goBack(context) },
                        onFilterClicked = { showFilterBottomSheet() }
                    )
                }
            }
        }
        composeButtonsBottom.apply {
            setContent {
                FinnTheme {
                    SQResultMapButtonsBottom(
                        onMapTileClicked = { showTileOptions(availableMapTypes) },
                        onMyLocationClicked = { locationProvider.getLocation { bestLocation -> animateToMyLocation(bestLocation) } }
                    )
                }
            }
        }

        setupPager()
    }

    internal fun showTileOptions(mapTypes: List<MapType>) =
        showTileOptionsDialog(
            selectedType = presenter.mapScreenState.selectedMapType,
            mapTileDialogView = mapTileDialogView,
            mapTypes = mapTypes,
            setMapType = ::setMapType
        )

    internal fun showFilterBottomSheet() = presenter.showFilterBottomSheet()

    private fun setupPager() {
        // Tapping a pager cell passes its Long value to the presenter to open that object's page.
        val onClick: (Long) -> Unit = { position -> presenter.showObjectPage(position) }
        composeView.setContent {
            FinnTheme {
                CompositionLocalProvider(localFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(this)) {
                    // The pager renders the current pagerCells and pagerState values, and every
                    // page change stores the new page index in poiResultPosition.
                    MapResultPager(
                        cells = presenter.searchMapScreenState.pagerCells.value,
                        text = presenter.vertical,
                        pagerState = presenter.pagerState.value,
                        onPageChanged = {
                            presenter.searchMapScreenState.poiResultPosition = it
                        },
                        onClick = onClick
                    )
                }
            }
        }
    }

    /**
     * Cancels both subscriptions before the superclass tears the map down, so no response arrives
     * for a destroyed map.
     */
    override fun destroyMap() {
        cancelPoiRequest()
        cancelSearchRequest()
        super.destroyMap()
    }

    override fun isPoi(): Boolean = false

    @SuppressLint("MissingPermission")
    internal fun animateToMyLocation(bestLocation: Location?) {
        bestLocation?.let { location ->
            map?.let { finnMap ->
                finnMap.isMyLocationEnabled = true
                finnMap.uiSettings.isMyLocationButtonEnabled = false
                val zoom = finnMap.cameraPosition.zoom.coerceAtLeast(10f)
                animateTo(location.latitude, location.longitude, zoom)
            }
        }
    }

    override fun finalSetup() {
        // Each pan or zoom that settles starts a new heatmap search for the visible region.
        map?.setOnCameraIdleListener {
            searchFromCurrentCameraPosition()
        }

        // Resets the pager to a fresh PagerState before handling the tap, and returns true so the
        // map's default marker-click behaviour does not run.
        setMarkerClickListener { marker ->
            presenter.pagerState.value = PagerState()
            onPoiClicked(markers.get(marker))
            true
        }

        // Clears the selection and pager cells, then redraws markers from the cached heatmap, so
        // no marker is flagged as selected anymore.
        setMapClickListener {
            showLayout(ActiveLayout.MAP_ONLY)
            presenter.searchMapScreenState.poiResultFeature = null
            presenter.searchMapScreenState.pagerCells.value = null
            renderPoiResults(presenter.searchMapScreenState.heatmap)
        }

        // Closes the popup and drops the pending heatmap request; the camera-idle listener starts
        // a new one once the drag ends.
        setMapDragListener {
            showLayout(ActiveLayout.MAP_ONLY)
            cancelPoiRequest()
        }
    }

    fun loadPois() {
        // An explicit "bbox" search param takes priority over the camera-derived boundingBox; with
        // neither, no request is made.
        val bbox = presenter.searchMapScreenState.params["bbox"]?.firstOrNull() ?: presenter.searchMapScreenState.boundingBox ?: return

        val params = getFilteredParams()

        cancelPoiRequest()
        // Hits are set to null (unknown) while the load runs, and again on failure.
        presenter.updateHits(null)

        // The progress bar shows only if the request is still running after 2500 ms; every
        // completion or cancel removes the pending runnable.
        mapProgressBar.postDelayed(delayedProgressBarRunnable, 2500)
        // The live camera zoom is preferred over the stored one and is rounded for the request, so
        // 11.6 becomes 12 and 11.4 becomes 11.
        val zoom = map?.cameraPosition?.zoom ?: presenter.mapScreenState.cameraZoom
        poiSubscription = searchRepository
            .getHeatmap(
                presenter.searchMapScreenState.searchKey,
                params,
                bbox,
                zoom.roundToInt()
            )
            .subscribe({ searchResponse ->
                mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
                presenter.searchMapScreenState.heatmap = searchResponse.heatmap
                // The hit count comes from the response's group count, converted to Int.
                presenter.updateHits(searchResponse.metadata.resultSize.groupCount.toInt())
                presenter.onSearchSuccess()

                if (lastSearchBbox != bbox || lastSearchParams != params) {
                    lastSearchBbox = bbox
                    lastSearchParams = params
                }

                // A response without a heatmap leaves the markers already on the map unchanged.
                searchResponse.heatmap?.let {
                    renderPoiResults(it)
                }

                mapProgressBar.visibility = View.GONE
            }, { throwable ->
                presenter.updateHits(null)
                mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
                mapProgressBar.visibility = View.GONE
                context.toast(resources.getString(no.fenrivex.dna.R.string.network_error))
                AssertUtils.sendException(throwable)
            })
    }

    private fun closePopup() {
        // Applying popupClosed inside a delayed transition animates the container down;
        // closeTransition's end listener then sets it GONE.
        if (popupContainer.visibility == View.VISIBLE && !popupAnimating) {
            TransitionManager.beginDelayedTransition(this, closeTransition)
            popupClosed.applyTo(resultMapContainer)
        }
    }

    /**
     * Exactly one of the three inner views is made visible for PROGRESS_BAR, VIEWPAGER or ERROR,
     * and the popup opens. MAP_ONLY hides all three and closes the popup.
     */
    private fun showLayout(activeLayout: ActiveLayout) {
        if (activeLayout == ActiveLayout.MAP_ONLY) {
            closePopup()
        }

        popupContainer.findViewById<View>(R.id.viewpager_progress_bar).visibility = if (activeLayout == ActiveLayout.PROGRESS_BAR) View.VISIBLE else View.GONE
        popupContainer.findViewById<View>(R.id.compose_view).visibility = if (activeLayout == ActiveLayout.VIEWPAGER) View.VISIBLE else View.GONE
        popupContainer.findViewById<View>(R.id.viewpager_error).visibility = if (activeLayout == ActiveLayout.ERROR) View.VISIBLE else View.GONE

        if (activeLayout != ActiveLayout.MAP_ONLY) {
            showPopup()
        }
    }

    /**
     * Drops every location key, so the search area comes only from the bbox each caller supplies.
     * For example, {q, lat, lon, radius} becomes {q}.
     */
    private fun getFilteredParams(): Map<String, List<String>> {
        return presenter.searchMapScreenState.params
            .filterKeys { it != "bbox" }
            .filterKeys { it != "polylocation" }
            .filterKeys { it != "radius" }
            .filterKeys { it != "lat" }
            .filterKeys { it != "lon" }
    }

    /**
     * Also hides the progress bar and removes its pending runnable, so a cancelled request cannot
     * make the bar appear later.
     */
    private fun cancelPoiRequest() {
        poiSubscription?.dispose()
        mapProgressBar.visibility = View.GONE
        mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
    }

    private fun searchFromCurrentCameraPosition() {
        cancelPoiRequest()
        presenter.searchMapScreenState.apply {
            // Builds "west,south,east,north" in longitude-then-latitude order: SW (59.9, 10.7) and
            // NE (60.0, 10.8) give "10.7,59.9,10.8,60.0". Without a map it becomes null.
            this.boundingBox = map?.projection?.visibleRegion?.latLngBounds?.let {
                val southwest = it.southwest
                val northeast = it.northeast
                "${southwest.longitude},${southwest.latitude},${northeast.longitude},${northeast.latitude}"
            }
        }
        loadPois()
    }

    private var searchSubscription: Disposable? = null

    private fun cancelSearchRequest() {
        searchSubscription?.dispose()
    }

    private fun onPoiClicked(poiFeature: MapFeature) {
        // A cluster feature zooms the map; any other feature fetches its listings into the popup.
        when (poiFeature.isCluster) {
            true -> zoomInOnPoi(poiFeature)
            else -> showPoiResults(poiFeature)
        }
    }

    private fun zoomInOnPoi(poiFeature: MapFeature) {
        // Uses the feature's own zoom when it has one, else the current zoom plus one (11.0
        // becomes 12.0). The camera-idle listener then reloads markers.
        val zoom = poiFeature.zoom?.toFloat() ?: ((map?.cameraPosition?.zoom ?: presenter.mapScreenState.cameraZoom) + 1f)
        animateTo(poiFeature.lat, poiFeature.long, zoom)
    }

    private fun showPoiResults(poiFeature: MapFeature) {
        val bbox = poiFeature.bbox
        // The feature is stored first, so renderPoiResults can flag its marker and mapReady can
        // reopen it later.
        presenter.searchMapScreenState.poiResultFeature = poiFeature
        presenter.searchMapScreenState.pagerCells.value = null
        showLayout(ActiveLayout.PROGRESS_BAR)

        // Only the latest tap's listings reach the pager, because the previous search is disposed
        // first.
        cancelSearchRequest()

        val onSuccess = { searchResults: SearchResults ->
            searchResults.removePromotedAndAbnormalCells()
            presenter.searchMapScreenState.pagerCells.value = searchResults.cells
            if (searchResults.size() == 0) {
                // If no results remain after promoted and abnormal cells are removed, the popup
                // closes and the map zooms into the feature instead of showing an empty pager. The
                // zoom triggers camera idle and a new marker search.
                showLayout(ActiveLayout.MAP_ONLY)
                zoomInOnPoi(poiFeature)
            } else {
                showLayout(ActiveLayout.VIEWPAGER)
                // Redraws the markers so the marker whose bbox matches the selected feature is
                // drawn with the flag set.
                renderPoiResults(presenter.searchMapScreenState.heatmap)
            }
        }

        val onFailure = { _: Throwable? ->
            showLayout(ActiveLayout.ERROR)
        }

        // The query is the filtered params plus this feature's bbox. Work runs on the io scheduler
        // and results arrive on the main thread.
        searchSubscription = searchRepository
            .getSearchResults(
                presenter.searchMapScreenState.searchKey,
                getFilteredParams() + ("bbox" to listOf(bbox)),
                BannerStyle.LIST
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ serverResult ->
                when (serverResult) {
                    is ServerResult.Success -> onSuccess(serverResult.searchResults)
                    else -> onFailure(null)
                }
            }, onFailure)
    }

    private fun renderPoiResults(heatmap: Heatmap?) {
        // A null heatmap is a no-op that keeps the current markers and table.
        heatmap ?: return

        markers.clear()

        // Only features with exactly two coordinates are used, read in [longitude, latitude]
        // order.
        val features = heatmap.heatmapFeatures.filter { it.geometry.coordinates.size == 2 }
        for (feature in features) {
            val long = feature.geometry.coordinates[0]
            val lat = feature.geometry.coordinates[1]

            // The hit count is taken from "sum", then "no_of_ads"; a feature with neither is
            // skipped.
            val hits = (feature.properties["sum"] ?: feature.properties["no_of_ads"])?.toString()?.toInt() ?: continue
            val bbox = feature.properties["bbox"].toString()

            val title = "$hits ${resources.getString(R.string.hits)}"
            // The marker label prefers the abbreviated sum, falling back to the plain hit count.
            val text = feature.properties["sum_abbreviated"]?.toString() ?: "$hits"

            // The flag passed to addPoi is true only for the feature whose bbox equals the
            // selected feature's bbox.
            val isCluster = presenter.searchMapScreenState.poiResultFeature?.bbox == bbox
            // When addPoi returns no marker, the feature is skipped and not recorded in markers.
            val marker = addPoi(lat, long, hits, title, text, isCluster) ?: continue

            // Safe casts mean a value of another type gives a null zoom or a false flag instead of
            // throwing.
            val clusterZoom = feature.properties["cluster_zoom"] as? Int
            val doesBbForCluster = (feature.properties["cluster"] as? Boolean) == true
            val newPoi = MapFeature(lat, long, bbox, clusterZoom, doesBbForCluster)

            markers.add(marker, newPoi)
        }
    }

    private fun showPopup() {
        // The container is made VISIBLE before the transition begins, so it is laid out and can
        // slide from its parked position.
        if (!popupAnimating) {
            popupContainer.visibility = View.VISIBLE
            TransitionManager.beginDelayedTransition(this, openTransition)
            popupVisible.applyTo(resultMapContainer)
        }
    }

    /**
     * A four-part bbox "minLon,minLat,maxLon,maxLat" becomes bounds directly. The lat/lon branch
     * is reached only when a bbox value exists but does not split into four parts. With no bbox
     * value, the result is null.
     */
    private fun extractBoundsFromParams(params: Map<String, List<String>>): LatLngBounds? {
        val bbox = params["bbox"]?.firstOrNull()

        return bbox?.split(",")?.let { vals ->
            when (vals.size) {
                4 -> {
                    vals.map { it.toDouble() }.let {
                        val southwest = LatLng(it[1], it[0])
                        val northeast = LatLng(it[3], it[2])
                        LatLngBounds(southwest, northeast)
                    }
                }
                else -> {
                    if (!params.containsKey("lat") || !params.containsKey("lon")) {
                        null
                    } else {
                        try {
                            // Radius defaults to 5000 m. Multiplying by √2 reaches the corners of
                            // the square that encloses the circle: a 1000 m radius puts the
                            // corners about 1414 m away, at bearings 225° (SW) and 45° (NE).
                            val radius = sqrt(2.0) * (params["radius"]?.firstOrNull()?.toDouble() ?: 5000.0) // diagonals of square
                            val latLng = LatLng(params["lat"]!!.first().toDouble(), params["lon"]!!.first().toDouble())
                            val southwest = SphericalUtil.computeOffset(latLng, radius, 225.0)
                            val northeast = SphericalUtil.computeOffset(latLng, radius, 45.0)
                            LatLngBounds(southwest, northeast)
                        } catch (e: NumberFormatException) {
                            null
                        }
                    }
                }
            }
        }
    }

    override fun setViewport() {
        // When cameraTargetLat is -1.0, the camera is placed from the search params if they give
        // bounds. Otherwise it uses the device location without asking for permission, at zoom 10,
        // and otherwise the brand country default. Any other value restores the stored target and
        // zoom. Every path ends with mapReady, which waits for the location callback on that path.
        if (presenter.mapScreenState.cameraTargetLat == -1.0) {
            extractBoundsFromParams(presenter.searchMapScreenState.params)?.let { latLngBounds ->
                moveCamera(latLngBounds, 50)
                mapReady()
            } ?: run {
                locationProvider.getLocation(requestPermission = false) { location ->
                    location?.let { moveCamera(it.latitude, it.longitude, 10f) }
                        ?: DefaultMapPosition.brandCountry().let {
                            moveCamera(it.latitude, it.longitude, it.zoom)
                        }
                    mapReady()
                }
            }
        } else {
            moveCamera(presenter.mapScreenState.cameraTargetLat, presenter.mapScreenState.cameraTargetLon, presenter.mapScreenState.cameraZoom)
            mapReady()
        }
    }

    override fun mapReady() {
        // A feature still held in screen state has its listings fetched again, so the popup
        // reopens.
        presenter.searchMapScreenState.poiResultFeature?.let {
            showPoiResults(it)
        }

        // Markers load before the overlay is added, and the overlay may then move the camera
        // again.
        loadPois()
        addSearchFilterOverlay()
    }

    /**
     * Kept so that each call to addSearchFilterOverlay removes the previous outline before drawing
     * a new one.
     */
    private var currentOutlinePolygon: Polygon? = null

    fun addSearchFilterOverlay() {
        currentOutlinePolygon?.remove()
        val params = presenter.searchMapScreenState.params

        // A "polylocation" param wins over lat/lon/radius. The circle needs all three of those
        // values, and malformed numbers become null, so no overlay is drawn.
        val polygon =
            createPolygonFromParams(
                polyLocation = params["polylocation"]?.getOrNull(0),
                latitude = params["lat"]?.getOrNull(0)?.toDoubleOrNull(),
                longitude = params["lon"]?.getOrNull(0)?.toDoubleOrNull(),
                radius = params["radius"]?.getOrNull(0)?.toDoubleOrNull()
            )

        if (polygon != null) {
            addSearchFilterOverlay(polygon)
        }
    }

    private fun createPolygonFromParams(polyLocation: String?, latitude: Double?, longitude: Double?, radius: Double?): PolygonOptions? {
        return if (polyLocation != null) {
            GoogleMapsUtil.createPolygonOverlay(context, polyLocation)
        } else if (radius != null && latitude != null && longitude != null) {
            GoogleMapsUtil.createPolygonOverlay(context, LatLng(latitude, longitude), radius)
        } else {
            null
        }
    }

    // Moves the camera to fit the polygon's holes, then draws the polygon.
    private fun addSearchFilterOverlay(polygon: PolygonOptions) {
        val padding = getPx(R.dimen.search_filter_overlay_padding)
        val boundsForCamera = GoogleMapsUtil.getPolygonBounds(polygon.holes.flatten())

        // When the holes give no bounds, the camera stays put and no polygon is drawn.
        if (boundsForCamera != null) {
            map?.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForCamera, padding))
            currentOutlinePolygon = map?.addPolygon(polygon)
        }
    }

    /**
     * Posted with a delay by loadPois and removed when the request finishes or is cancelled.
     */
    private val delayedProgressBarRunnable: Runnable = Runnable {
        mapProgressBar.visibility = View.VISIBLE
    }

    /**
     * VIEWPAGER, PROGRESS_BAR and ERROR each select one view inside the popup; MAP_ONLY closes the
     * popup.
     */
    enum class ActiveLayout {
        VIEWPAGER,
        PROGRESS_BAR,
        ERROR,
        MAP_ONLY
    }
}
