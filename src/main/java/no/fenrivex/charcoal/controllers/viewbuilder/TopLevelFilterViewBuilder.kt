package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.ui.filter.filterlist.TopLevelItemView

/**
 * Builds a filter's row in the top-level list and the view that opens when the row is tapped.
 */
interface TopLevelFilterViewBuilder {
    fun populateView(topLevelView: TopLevelItemView, inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter)

    fun recreateView(inflater: LayoutInflater, viewGroup: ViewGroup, presenter: FilterPresenter): View

    /**
     * A toolbar of the filter's own to show instead of the sheet's, or null for none.
     */
    fun recreateCustomToolbar(mainView: View, presenter: FilterPresenter): View? = null
}
