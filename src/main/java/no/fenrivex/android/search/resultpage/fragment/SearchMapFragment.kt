/*
 * Shows search results on a map screen, building its state from the navigation arguments. Before
 * its view is created, it links its own scope to the search graph's shared container and marks the
 * container state as map mode.
 */
package no.fenrivex.android.search.resultpage.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.search.map.SearchMapState
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.search.R
import no.fenrivex.android.search.map.SQResultMapPresenter
import no.fenrivex.android.search.resultpage.ResultPageContainerState
import no.fenrivex.map.FinnMapTileView
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

@StabilityInferred(parameters = 0)
class SearchMapFragment : ScreenFragment<SearchMapState, FinnMapTileView>() {

    /**
     * Scoped to the search_graph navigation graph, so every fragment in that graph shares this one
     * instance and its scope.
     */
    private val scopeContainer: SearchContainerViewModel by koinNavGraphViewModel(R.id.search_graph)
    private val args: SearchMapFragmentArgs by navArgs()

    override val presenter: SQResultMapPresenter by inject()
    override val stateFactory: () -> SearchMapState = { SearchMapState(args.params.value, args.searchKey) }

    override fun beforeOnViewCreated() {
        // Linking comes first so that the get below can also resolve definitions held by the
        // container's scope.
        scope.linkTo(scopeContainer.scope)
        scope.get<ResultPageContainerState>().isMap = true
    }

    override fun layoutId() = R.layout.sq_resultmap_screen
}
