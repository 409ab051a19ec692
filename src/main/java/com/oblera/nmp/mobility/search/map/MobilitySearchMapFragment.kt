/*
 * Hosts the shared result map screen for mobility searches, with its layout, an injected presenter
 * and a starting state built from the navigation arguments' params and search key. Before the view
 * is created, it borrows the mobility search container's scope and marks the result page state as
 * map mode.
 */
package com.oblera.nmp.mobility.search.map

import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapState
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.map.FinnMapTileView
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class MobilitySearchMapFragment : ScreenFragment<SearchMapState, FinnMapTileView>() {

    override val stateFactory: () -> SearchMapState = {
        SearchMapState(
            paramsState = args.params.value,
            searchKey = args.searchKey,
        )
    }

    val args: MobilitySearchMapFragmentArgs by navArgs()
    override val presenter by inject<SQResultMapPresenter>()
    override fun layoutId(): Int =
        com.oblera.nmp.foundation.search.R.layout.foundation_sq_resultmap_screen

    /**
     * Bound to the mobility search navigation graph, so fragments in that graph share one view
     * model and its scope.
     */
    private val scopeContainer by koinNavGraphViewModel<MobilitySearchContainerViewModel>(R.id.mobility_search_graph)

    override fun beforeOnViewCreated() {
        // Share the search container's scope so the result page state is the same instance
        scope.linkTo(scopeContainer.scope)
        scope.get<MobilitySearchResultPageContainerState>().isMap = true
    }
}
