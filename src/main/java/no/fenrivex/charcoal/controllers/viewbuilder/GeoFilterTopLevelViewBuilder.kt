/*
 * Builds the geo filter's row in the top-level filter list and, once the row is opened, the map
 * editing view and its toolbar search field. populateView wires the row to the presenter: the
 * close button removes selections, chips navigate, the enabled state follows a presenter listener,
 * and a row click opens the filter view with this builder. recreateView inflates the map view,
 * copies the filter config onto it, hooks area changes to the presenter and restores the stored
 * area. recreateCustomToolbar casts its main view to GeoFilterView, so it must be given the view
 * that recreateView returns.
 */
package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.model.LatLng

import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.selection.GeoFilterSelection
import no.fenrivex.charcoal.ui.filter.filterlist.TopLevelItemView
import no.fenrivex.charcoal.ui.filter.geofilter.GeoFilterView
import no.fenrivex.charcoal.ui.filter.geofilter.SearchArea
import no.fenrivex.charcoal.ui.toolbar.ToolbarSearchView

class GeoFilterTopLevelViewBuilder(private val filter: GeoFilter) : TopLevelFilterViewBuilder {
    override fun populateView(topLevelView: TopLevelItemView, inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter) {
        topLevelView.visibility = View.VISIBLE
        topLevelView.label = filter.title
        topLevelView.topLevelCloseButtonListener = { filterIds -> presenter.removeAppliedFilterSelections(filterIds) }
        topLevelView.onChipClicked = {
            presenter.navigateToFilterFromChip(it)
            if (it.navigationStack.isEmpty()) {
                // An empty navigation stack falls back to the row's own click listener, which
                // opens this filter's view from the top.
                topLevelView.callOnClick()
            }
        }
        presenter.setEnabledDisabledListener(filter.id) { isNotHidden ->
            if (isNotHidden) {
                topLevelView.enableView()
            } else {
                topLevelView.disableView()
            }
        }

        topLevelView.setOnClickListener {
            // selectionId is the same key recreateView uses to read back the stored selection.
            presenter.navigateToFilterView(filter.title, this, filter.selectionId, true)
        }
    }

    override fun recreateView(inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter): GeoFilterView {
        val view = inflater.inflate(R.layout.geo_filter, viewGroup, false) as GeoFilterView
        view.pathSelectionEnabled = filter.config.supportsPolygonSelection
        view.myLocationEnabled = filter.config.myLocationEnabled
        view.myLocationProvider = filter.config.myLocationProvider
        view.locationNameProvider = filter.config.locationNameProvider
        view.addToHistory = filter.config.addToHistory
        view.provideHistory = filter.config.historyProvider
        view.formatRadius = filter.config.formatRadius
        view.setRadiusRange(filter.config.sliderSteps)
        view.initOnSearchAreaChangedListener(presenter, filter)

        filter.config.confirmDestructiveAction?.let { view.confirmDestructiveAction = it }
        // The nullable cast gives null when nothing is stored, but a stored selection of any other
        // type throws ClassCastException.
        var currentSelection = presenter.getSelection(filter.selectionId) as GeoFilterSelection?
        val searchArea: SearchArea = currentSelection?.let { selection ->
            if (!selection.polygon.isEmpty()) {
                // Each polygon entry holds latitude at index 0 and longitude at index 1, and empty
                // entries are dropped, so [[59.9, 10.7], []] yields one point (59.9, 10.7); a
                // non-empty entry needs at least two values.
                SearchArea.PolygonSelection(selection.polygon.mapNotNull { if (it.isNotEmpty()) LatLng(it.get(0).toDouble(), it.get(1).toDouble()) else null})
            } else {
                SearchArea.RadiusSelection(LatLng(selection.latitude, selection.longitude), selection.radius)
            }
        } ?: SearchArea.RadiusSelection(LatLng(filter.config.startingLat, filter.config.startingLong), filter.config.startingRadius)
        // The area is chosen in this order: the stored polygon, then the stored center and radius,
        // then the config's starting point and radius when no selection exists.
        view.searchArea = searchArea
        return view
    }

    override fun recreateCustomToolbar(mainView: View, presenter: FilterPresenter): View {
        // Smart cast: any other view type throws ClassCastException here, and afterwards mainView
        // is typed as GeoFilterView.
        mainView as GeoFilterView
        val searchView = ToolbarSearchView(mainView.context)
        // The map view keeps this search bar, and the same object is returned as the toolbar.
        mainView.searchBar = searchView
        searchView.onBackPressed = {
            presenter.onBackPressed()
        }
        return searchView
    }
}
