/*
 * Connects a GeoFilterView's area changes to the presenter. An invalid area reports an invalid
 * selection under the filter's selectionId. Any other area is added only when the filter creates a
 * non-null selection, and navigating up clears the callback.
 */
@file:JvmName("GeoFilterTopLevelViewBuilderKt")

package no.fenrivex.charcoal.controllers.viewbuilder

import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.ui.filter.geofilter.GeoFilterView
import no.fenrivex.charcoal.ui.filter.geofilter.SearchArea

fun GeoFilterView.initOnSearchAreaChangedListener(presenter: FilterPresenter, filter: GeoFilter) {
    presenter.setOnNavigateUpListener {
        onSearchAreaChanged = null
    }
    onSearchAreaChanged = { searchArea ->
        if (searchArea is SearchArea.InvalidArea) {
            presenter.onInvalidSelection(filter.selectionId)
        } else {
            filter.createGeoFilterSelection(searchArea)?.let { presenter.onSelectionAdded(it) }
        }
    }
}
