/*
 * Shows job search results on a map, with SQResultMapPresenter injected through Koin and a
 * SearchMapState built from the navigation arguments. Before the view is set up, the fragment
 * links its scope to the job search container's scope, so objects such as the result page state
 * resolve from that shared scope.
 */
package com.oblera.nmp.job.search.map

import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SearchMapState
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.container.JobSearchContainerViewModel
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState

import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.map.FinnMapTileView

import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class JobSearchMapFragment : ScreenFragment<SearchMapState, FinnMapTileView>() {
    /**
     * This view model is owned by the job_search_graph navigation graph, so it is shared across
     * fragments in that graph and outlives this fragment.
     */
    private val scopeContainer: JobSearchContainerViewModel by koinNavGraphViewModel(R.id.job_search_graph)
    val args: JobSearchMapFragmentArgs by navArgs()
    override val presenter: SQResultMapPresenter by inject()
    /**
     * Navigation arguments are read only when the factory runs, with params unwrapped through its
     * value.
     */
    override val stateFactory: () -> SearchMapState =
        {
            SearchMapState(
                paramsState = args.params.value,
                searchKey = args.searchKey,
            )
        }

    override fun beforeOnViewCreated() {
        // Share the search container's scope and flag the result page as showing the map
        scope.linkTo(scopeContainer.scope)
        scope.get<JobSearchResultPageContainerState>().isMap = true
    }

    override fun layoutId(): Int = com.oblera.nmp.foundation.search.R.layout.foundation_sq_resultmap_screen
}
