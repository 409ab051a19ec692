/*
 * Shows search results as a master-detail screen, building its state from navigation arguments and
 * linking its dependency scope to a container view model shared across the search graph. Item
 * clicks go to an externally set listener if there is one. Otherwise, when the current destination
 * is the search container, the presenter state is stored and a click event is sent to the search
 * page controller. The toolbar navigation button offers the press to the back handler first, then
 * falls back to the navigator.
 */
package no.fenrivex.android.search.resultpage.fragment

import com.oblera.nmp.foundation.search.resultpage.SearchParams
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.oblera.nmp.android.log.NmpLog

import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.setMasterDetailState
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import no.fenrivex.android.search.R
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import no.fenrivex.android.search.resultpage.ResultPageContainerState
import no.fenrivex.android.search.resultpage.ResultPageLayoutResourceProvider
import no.fenrivex.android.search.resultpage.SearchPagePresenter
import no.fenrivex.android.search.resultpage.SearchPageScreenState
import no.fenrivex.android.search.resultpage.SearchPageView
import no.fenrivex.toolbar.FinnToolbar

class SearchFragment : MasterDetailsScreenFragment<SearchPageScreenState, SearchPageView>() {

    /**
     * Callback for when a search resultpage item is clicked.
     */
    override var onMasterDetailItemClickedListener: ((String) -> Unit)? = null

    /**
     * Scoped to the search navigation graph, so fragments in that graph share this container and
     * its scope.
     */
    private val scopeContainer: SearchContainerViewModel by koinNavGraphViewModel(R.id.search_graph)

    override val presenter by inject<SearchPagePresenter>()

    private val layoutResourceProvider by inject<ResultPageLayoutResourceProvider>()

    private val args: SearchFragmentArgs by navArgs()

    /**
     * Reads navArgs when invoked, so it needs arguments set either by navigation or by
     * newInstance.
     */
    override val stateFactory: () -> SearchPageScreenState = {
        SearchPageScreenState(
            searchKey = args.searchKey,
            params = args.params.value,
            supportsUpToDate = args.supportsUpToDate,
            listState = args.listState,
        ).also {
            it.searchHintState = args.searchHintState
            it.isSideBar = args.isSideBar
        }
    }

    companion object {
        fun newInstance(state: SearchPageScreenState): MasterDetailsScreenFragment<SearchPageScreenState, SearchPageView> =
            SearchFragment().apply {
                // Keys must match the navArgs names. isSideBar is always true here, so fragments
                // built this way leave isMap untouched in beforeOnViewCreated.
                arguments = bundleOf(
                    "searchKey" to state.searchKey,
                    "params" to SearchParams(state.params),
                    "searchHintState" to state.searchHintState,
                    "isSideBar" to true,
                    "listState" to state.listState,
                )
            }
    }

    override fun beforeOnViewCreated() {
        // Must run before any scope.get, so lookups on this scope can fall back to definitions in
        // the shared container scope.
        scope.linkTo(scopeContainer.scope)
        if (!args.isSideBar) {
            scope.get<ResultPageContainerState>().isMap = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationListeners(view)
    }

    override fun afterOnViewCreated(view: SearchPageView) {
        view.onMasterDetailClickListener = {
            when {
                onMasterDetailItemClickedListener != null -> onMasterDetailItemClickedListener?.invoke(it)
                // Reached only without an external listener, e.g. when this fragment is the search
                // container destination itself rather than embedded.
                findNavController().currentDestination?.id == R.id.searchContainer -> {
                    setMasterDetailState(presenter.state)
                    // The string id is parsed with toLong, so a non-numeric id throws
                    // NumberFormatException.
                    scope.get<SearchPageController>()
                        .event
                        .send(SearchContainerEvent.OnClick(it.toLong()))
                }
                else -> {
                    NmpLog.e(this@SearchFragment, "onMasterDetailClickListener: No listener set")
                }
            }
        }
    }

    private fun initNavigationListeners(view: View) {
        view.findViewById<FinnToolbar?>(R.id.toolbar)?.setNavigationOnClickListener {
            // The navigator is asked to go back only when onBackPressedListener returns false. A
            // detached fragment has a null context and does nothing.
            if (!onBackPressedListener()) {
                this.context?.let {
                    it.getNavigator().goBack(it)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return layoutResourceProvider.resultPageScreenViewResource
    }
}
