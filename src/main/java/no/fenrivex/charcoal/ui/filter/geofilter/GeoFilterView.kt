/*
 * Combines a map area picker, a location search dropdown driven by an external toolbar search bar,
 * and a radius slider into one filter view, and reports the chosen area through
 * onSearchAreaChanged. Typed text is debounced into locationNameProvider, its results fill the
 * dropdown, and picking an item animates the map before the area is emitted. The selection mode
 * lives in the map, and the constraint sets for the dropdown are rebuilt whenever the mode changes
 * or the view is attached. formatRadius must be assigned before the slider reports a value or a
 * radius area is set, and pathSelectionEnabled must be set before searchBar.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.transition.TransitionManager

import com.google.android.gms.maps.model.LatLng

import no.fenrivex.androidutils.ui.find
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.selection.findCenterAndRadius
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchDropdownAdapter.DisplayMode
import no.fenrivex.charcoal.ui.filter.rangefilter.CharcoalSingleThumbSlider
import no.fenrivex.charcoal.ui.toolbar.ToolbarSearchView
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Both delays are in milliseconds, as postDelayed expects: lookups run 200 ms after the last
 * keystroke and the map zoom runs 500 ms after the last slider move.
 */
private const val NAME_SUGGESTION_INTERVAL = 200L
private const val MAP_RADIUS_UPDATE_INTERVAL = 500L

/**
 * Returns null when the drawable cannot be loaded. The tint color is resolved without a theme, and
 * the tint is applied after mutate().
 */
fun tintedDrawable(resources: Resources, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? {
    // mutate() detaches the drawable from the state it shares with other copies of the same
    // resource, so the tint does not leak to them.
    return ResourcesCompat.getDrawable(resources, drawableRes, null)?.mutate()?.apply {
        DrawableCompat.setTint(this, ResourcesCompat.getColor(resources, colorRes, null))
    }
}

class GeoFilterView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  FrameLayout(context, attrs, defStyleAttr) {
    private val geofilterMap: GeoSelectionMapView by find(R.id.geofilterMap)
    private val locationDropdown: LocationSearchDropdownView by find(R.id.locationDropdown)
    private val geofilterContainer: ConstraintLayout by find(R.id.geofilterContainer)
    private val radiusRangeSlider: CharcoalSingleThumbSlider by find(R.id.radiusRangeSlider)
    private val currentRadius: TextView by find(R.id.currentRadius)

    /**
     * Used by the slider's value formatter, its change listener and the radius branch of the
     * searchArea setter; reading it before assignment throws.
     */
    lateinit var formatRadius: (Double) -> String
    /**
     * Both sets are replaced by setupDropdownConstraints, so they must not be used before the view
     * is attached.
     */
    private lateinit var dropDownExpandedConstraintSet: ConstraintSet
    private lateinit var dropDownCollapsedConstraintSet: ConstraintSet

    /**
     * Read only in onAttachedToWindow, so a change after attachment takes effect on the next
     * attach.
     */
    var myLocationEnabled: () -> Boolean = { false }
    var pathSelectionEnabled = false
    /**
     * 4 dp converted to pixels for the current screen density, applied to the search bar while the
     * dropdown is open.
     */
    private val searchBarElevation =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    /**
     * The provider takes a callback that receives latitude and longitude; the setter forwards the
     * same provider to the map and the dropdown.
     */
    var myLocationProvider: (((latitude: Double, longitude: Double) -> Unit) -> Unit)? = null
        set(value) {
            field = value
            geofilterMap.myLocationProvider = value
            locationDropdown.setMyLocationProvider(value)
        }
    var onSearchAreaChanged: ((SearchArea) -> Unit)? = null
    var locationNameProvider: ((String, (List<LocationSearchItem>) -> Unit) -> Unit)? =
        null
    var provideHistory: (() -> List<LocationSearchItem>)? = null
    var addToHistory: ((LocationSearchItem) -> Unit)? = null
    /**
     * Assigning a bar wires its listeners and the dropdown callbacks at that moment, reading
     * pathSelectionEnabled as it is then.
     */
    var searchBar: ToolbarSearchView? = null
        set(value) {
            field = value
            initSearchBar()
            initDropdown()
        }

    var confirmDestructiveAction: (String, String, String, String, () -> Unit, () -> Unit) -> Unit
        get() = geofilterMap.confirmDestructiveAction
        set(value) {
            geofilterMap.confirmDestructiveAction = value
        }

    var searchArea: SearchArea
        get() {
            // Any mode yields InvalidArea while the map reports no valid selection.
            if (!geofilterMap.hasValidSelection()) return SearchArea.InvalidArea
            return when (selectionMode) {
                SelectionMode.Polygon -> {
                    val polygon = geofilterMap.filteredPolygon()
                    val (center, radius) = polygon.findCenterAndRadius()
                    SearchArea.PolygonSelection(polygon)
                }
                SelectionMode.Radius -> SearchArea.RadiusSelection(
                    geofilterMap.latLng,
                    geofilterMap.searchRadius
                )
            }
        }
        set(searchArea) {
            // An InvalidArea leaves the map, slider and mode unchanged.
            when (searchArea) {
                is SearchArea.RadiusSelection -> {
                    geofilterMap.latLng = searchArea.latLng
                    geofilterMap.searchRadius = searchArea.searchRadius
                    // The slider takes an Int, so a radius of 1500.7 puts the thumb at 1500 while
                    // the map keeps 1500.7.
                    radiusRangeSlider.setInitialThumbValues(searchArea.searchRadius.toInt())
                    currentRadius.text = formatRadius(searchArea.searchRadius)
                    selectionMode = SelectionMode.Radius
                }
                is SearchArea.PolygonSelection -> {
                    // Every point is tagged PointType.Initial before being handed to the map.
                    geofilterMap.polygon = searchArea.polygon.map { Pair(it, PointType.Initial) }
                    selectionMode = SelectionMode.Polygon
                }
                is SearchArea.InvalidArea -> {
                }
            }
        }

    private var selectionMode: SelectionMode
        get() = geofilterMap.selectionMode
        set(value) {
            // Slider and radius label are only shown in radius mode; the constraint sets are
            // rebuilt afterwards so the collapsed snapshot matches the new visibility.
            currentRadius.isVisible = value == SelectionMode.Radius
            radiusRangeSlider.isVisible = value == SelectionMode.Radius
            geofilterMap.selectionMode = value
            setupDropdownConstraints()
        }

    init {
        View.inflate(context, R.layout.filter_geo, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initRangeSlider()
        initGeoFilterMap()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupDropdownConstraints()
        geofilterMap.myLocationEnabled = myLocationEnabled()
        locationDropdown.setMyLocationEnabled(myLocationEnabled())
    }

    private fun setupDropdownConstraints() {
        // The collapsed set is a snapshot of the container as laid out now.
        dropDownCollapsedConstraintSet = ConstraintSet()
        dropDownCollapsedConstraintSet.clone(geofilterContainer)

        dropDownExpandedConstraintSet = ConstraintSet()
        dropDownExpandedConstraintSet.clone(geofilterContainer)
        // The expanded set is the same snapshot with the dropdown's bottom pinned to the parent's
        // bottom, stretching it over the content below.
        dropDownExpandedConstraintSet.clear(R.id.locationDropdown, ConstraintSet.BOTTOM)
        dropDownExpandedConstraintSet.connect(
            R.id.locationDropdown,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
    }

    fun setRadiusRange(steps: List<Int>) {
        radiusRangeSlider.setRangeSliderSteps(steps)
    }

    private fun setDropDownExpanded(expanded: Boolean) {
        // Starting the transition before applyTo animates the constraint change instead of
        // jumping.
        TransitionManager.beginDelayedTransition(geofilterContainer)
        if (expanded) {
            // History is re-read on every expand, so entries added since the last open are shown.
            provideHistory?.let { locationDropdown.setHistory(it()) }
            dropDownExpandedConstraintSet.applyTo(geofilterContainer)
            searchBar?.setElevation(searchBarElevation)
        } else {
            searchBar?.setElevation(0f)
            dropDownCollapsedConstraintSet.applyTo(geofilterContainer)
        }
    }

    private fun initSearchBar() {
        searchBar?.onFocusChangeListener = { focus ->
            setDropDownExpanded(focus)
        }

        searchBar?.onCurrentTextChangedListener = { text ->
            if (text.isEmpty()) {
                locationDropdown.setDisplayMode(DisplayMode.HISTORY)
            } else {
                // Debounce lookups while the user is typing
                this.removeCallbacks(loadLocationNamesRunnable)
                // Each keystroke cancels the pending lookup and reposts it, so only the text
                // present 200 ms after the last change is queried.
                postDelayed(loadLocationNamesRunnable.withQuery(text, false), NAME_SUGGESTION_INTERVAL)
            }
        }

        // A search action uses the same delay but marks the query as an enter action.
        searchBar?.onEditorActionSearchListener = { text ->
            this.removeCallbacks(loadLocationNamesRunnable)
            postDelayed(loadLocationNamesRunnable.withQuery(text, true), NAME_SUGGESTION_INTERVAL)
        }

        // Without path selection no mode button is added and the view stays in whatever mode the
        // map starts in.
        if (pathSelectionEnabled) {
            searchBar?.setupSelectionModeButton(listOf(
                OverflowMenuItem(R.string.selection_mode_radius, R.drawable.ic_area_distance_18) {
                    selectionMode = SelectionMode.Radius
                },
                OverflowMenuItem(R.string.selection_mode_polygon, R.drawable.ic_area_selection_18) {
                    selectionMode = SelectionMode.Polygon
                }
            ))
        }
    }

    /**
     * One shared instance is reused; withQuery overwrites its fields, so removeCallbacks with this
     * same object cancels any earlier post.
     */
    private val loadLocationNamesRunnable =
        object : Runnable {
            private var query: String = ""
            private var isEnterAction: Boolean = false
            fun withQuery(newQuery: String, isEnterAction: Boolean): Runnable {
                this.query = newQuery
                this.isEnterAction = isEnterAction
                return this
            }

            override fun run() {
                // The provider may answer later; the dropdown switches to suggestions only when
                // results arrive.
                locationNameProvider?.invoke(query) { list ->
                    locationDropdown.setDisplayMode(DisplayMode.SUGGESTIONS)
                    locationDropdown.setSuggestions(list)
                    // On an enter action the first suggestion is picked directly
                    if (isEnterAction && list.isNotEmpty()) {
                        locationDropdown.itemSelected(list[0])
                    }
                }
            }
        }

    private fun initRangeSlider() {
        // The formatter drops the fractional part, so 999.9 is shown as the text for 999.0.
        radiusRangeSlider.setValueFormatter { formatRadius(it.toInt().toDouble()) }
        radiusRangeSlider.setChangeListener { thumbValue ->
            currentRadius.text = formatRadius(thumbValue.toDouble())
            this.removeCallbacks(updateMapRunnable)
            // The map radius updates at once, while zooming to fit is deferred until the slider
            // has been still for 500 ms.
            geofilterMap.searchRadius = thumbValue.toDouble()
            postDelayed(updateMapRunnable, MAP_RADIUS_UPDATE_INTERVAL)
            // In polygon mode the slider still changes the map radius but no area is emitted.
            if (selectionMode == SelectionMode.Radius) {
                onSearchAreaChanged?.invoke(searchArea)
            }
        }
        // The slider starts at 1000 before any area is assigned.
        radiusRangeSlider.setInitialThumbValues(1000)
    }

    private val updateMapRunnable = Runnable { geofilterMap.zoomToFitSelection() }

    private fun initDropdown() {
        locationDropdown.setOnItemSelected { locationSearchItem ->
            addToHistory?.invoke(locationSearchItem)
            searchBar?.autoComplete(locationSearchItem.label)
            searchBar?.setSearchFieldActive(false)
            // Items without coordinates are recorded and autocompleted but do not move the map or
            // emit an area.
            if (locationSearchItem.coordinates.isNotEmpty()) {
                val coordinate = locationSearchItem.coordinates.first()
                geofilterMap.animateTo(
                    latitude = coordinate.latitude,
                    longitude = coordinate.longitude,
                    callback = {
                        onSearchAreaChanged?.let {
                            // The area is read after the animation ends, so it reflects the new
                            // map position; the item's label is attached to radius and polygon
                            // areas, and InvalidArea is passed on unchanged.
                            val area = searchArea
                            it.invoke(
                                when (area) {
                                    is SearchArea.PolygonSelection -> area.copy(label = locationSearchItem.label)
                                    is SearchArea.RadiusSelection -> area.copy(label = locationSearchItem.label)
                                    else -> area
                                }
                            )
                        }
                    }
                )
            }

            // The dropdown collapses whether or not the map moved.
            setDropDownExpanded(false)
        }
        locationDropdown.setOnMyLocationSelected { latitude, longitude ->
            searchBar?.setSearchFieldActive(false)
            // The map stores the reported position before centering on it.
            geofilterMap.myLocation = LatLng(latitude, longitude)
            geofilterMap.goToMyLocation()
            setDropDownExpanded(false)
        }
        locationDropdown.setOnCompletionSelected {
            // A completion only fills the search bar text; it does not select a location.
            searchBar?.autoComplete(it)
        }
    }

    private fun initGeoFilterMap() {
        // Changes made on the map itself are reported with the area as read at that moment.
        geofilterMap.onSelectedLocationChanged = {
            onSearchAreaChanged?.invoke(searchArea)
        }
    }
}
