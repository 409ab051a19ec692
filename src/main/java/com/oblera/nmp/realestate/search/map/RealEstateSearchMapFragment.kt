/*
 * Shows real-estate search results on a map. The SearchMapState is built from navigation
 * arguments, and the presenter is injected by Koin. Before the view is created, this fragment's
 * Koin scope is linked to the scope of the container view model, and the container state is marked
 * as map mode.
 */
package com.oblera.nmp.realestate.search.map

import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapState
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.container.RealEstateSearchContainerViewModel
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultPageContainerState

import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.map.FinnMapTileView

import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class RealEstateSearchMapFragment : ScreenFragment<SearchMapState, FinnMapTileView>() {

    /**
     * Scoped to the real estate search navigation graph, so fragments in that graph share this
     * view model and its scope.
     */
    private val scopeContainer: RealEstateSearchContainerViewModel by koinNavGraphViewModel(R.id.real_estate_search_graph)
    val args: RealEstateSearchMapFragmentArgs by navArgs()
    override val presenter: SQResultMapPresenter by inject()

    override val stateFactory: () -> SearchMapState =
        { SearchMapState(args.params.value, args.searchKey) }

    override fun layoutId(): Int = com.oblera.nmp.foundation.search.R.layout.foundation_sq_resultmap_screen

    override fun beforeOnViewCreated() {
        // This link must come first so that the next line's get can resolve the container state
        // through the linked scope.
        scope.linkTo(scopeContainer.scope)
        scope.get<RealEstateSearchResultPageContainerState>().isMap = true
    }
}
