/*
 * Hosts the shared bottom-sheet filter screen for real-estate search, using the library's wrapper
 * layout, state and presenter. It ties its Koin scope to the scope of the search container view
 * model.
 */
package com.oblera.nmp.realestate.search.filter

import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.container.RealEstateSearchContainerViewModel
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperView
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class RealEstateFilterFragment : ScreenFragment<BottomFilterState, BottomFilterWrapperView>() {
    override val stateFactory = { BottomFilterState() }
    override val presenter by inject<BottomFilterWrapperPresenter>()
    /**
     * Bound to real_estate_search_graph, so every screen in that navigation graph gets the same
     * view model instance and scope.
     */
    private val scopeContainer by koinNavGraphViewModel<RealEstateSearchContainerViewModel>(
        R.id.real_estate_search_graph,
    )

    override fun layoutId(): Int = no.fenrivex.bottomsheetfilter.R.layout.bottom_filter_wrapper_screen

    override fun beforeOnViewCreated() {
        // Linking lets Koin lookups in this fragment's scope fall back to definitions in the
        // shared container scope.
        scope.linkTo(scopeContainer.scope)
    }
}
