package com.oblera.nmp.recommerce.search.map

import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapState
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.map.FinnMapTileView
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class RecommerceSearchMapFragment : ScreenFragment<SearchMapState, FinnMapTileView>() {

    /**
     * Invoked later, so it can read args even though args is declared below.
     */
    override val stateFactory: () -> SearchMapState = {
        SearchMapState(
            paramsState = args.params.value,
            searchKey = args.searchKey,
        )
    }

    val args: RecommerceSearchMapFragmentArgs by navArgs()
    override val presenter by inject<SQResultMapPresenter>()
    override fun layoutId(): Int =
        com.oblera.nmp.foundation.search.R.layout.foundation_sq_resultmap_screen

    /**
     * Scoped to the recommerce search nav graph, so it outlives this fragment and is shared with the
     * other destinations in that graph.
     */
    private val scopeContainer by koinNavGraphViewModel<RecommerceSearchContainerViewModel>(R.id.recommerce_search_graph)

    override fun beforeOnViewCreated() {
        // Share the search container's scope so the result page state is the same instance
        scope.linkTo(scopeContainer.scope)
        // Must come after the link, otherwise this scope might not resolve the shared result page
        // state.
        scope.get<RecommerceSearchResultPageContainerState>().isMap = true
    }
}
