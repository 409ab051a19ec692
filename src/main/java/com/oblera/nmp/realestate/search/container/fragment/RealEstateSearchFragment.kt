/*
 * Shows a real-estate search result page inside a master/details screen, building its screen state
 * from navigation arguments. Those arguments come either from the navigation graph or from
 * newInstance. Before the view is created, the fragment's scope is linked to a view model shared
 * across real_estate_search_graph, so the container state and search page controller it fetches
 * come from that shared scope. Item clicks go to an external listener when one is set, and
 * otherwise to the search page controller. The toolbar's navigation button goes back through the
 * navigator unless the base back handler consumes it.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.container.RealEstateResultPageLayoutResourceProvider
import com.oblera.nmp.realestate.search.container.RealEstateSearchContainerViewModel
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultPageContainerState
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPagePresenter
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPageScreenState
import com.oblera.nmp.realestate.search.resultpage.RealEstateSearchPageView
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.setMasterDetailState
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class RealEstateSearchFragment :
    MasterDetailsScreenFragment<RealEstateSearchPageScreenState, RealEstateSearchPageView>() {

    override var onMasterDetailItemClickedListener: ((String) -> Unit)? = null
    override val presenter: RealEstateSearchPagePresenter by inject()
    private val layoutResourceProvider: RealEstateResultPageLayoutResourceProvider by inject()
    /**
     * Scoped to the navigation graph, so fragments in the same graph share this view model and its
     * scope.
     */
    private val scopeContainer: RealEstateSearchContainerViewModel by koinNavGraphViewModel(R.id.real_estate_search_graph)

    val args by navArgs<RealEstateSearchFragmentArgs>()

    /**
     * Reads args, so it requires fragment arguments to be present. params is unwrapped from the
     * SearchParams wrapper that newInstance stores.
     */
    override val stateFactory: () -> RealEstateSearchPageScreenState = {
        RealEstateSearchPageScreenState(
            params = args.params.value,
            searchKey = args.searchKey,
            isSideBar = args.isSideBar,
            supportsUpToDate = args.supportsUpToDate,
            listState = args.listState,
            searchHintState = args.searchHintState,
        )
    }

    override fun beforeOnViewCreated() {
        // Linking must happen before the view is built, so that later scope.get calls can resolve
        // definitions held by the container's scope.
        scope.linkTo(scopeContainer.scope)
        if (!args.isSideBar) {
            // Outside the side bar, the result page doesn't start in map mode.
            val containerState = scope.get<RealEstateSearchResultPageContainerState>()
            containerState.isMap = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationListeners(view)
    }

    override fun afterOnViewCreated(view: RealEstateSearchPageView) {
        view.onMasterDetailClickListener = {
            onMasterDetailItemClickedListener?.invoke(it) ?: if (findNavController().currentDestination?.id == R.id.realEstateSearchContainer) {
                setMasterDetailState(presenter.state)
                val searchPageController = scope.get<SearchPageController>()
                // The clicked id String is converted with toLong, which throws
                // NumberFormatException for a non-numeric id.
                searchPageController.event.send(SearchContainerEvent.OnClick(it.toLong()))
            } else {
                NmpLog.e(this@RealEstateSearchFragment, "onMasterDetailClickListener: No listener set")
            }
        }
    }

    private fun initNavigationListeners(view: View) {
        val toolbar: Toolbar? = view.findViewById<FinnToolbar>(com.oblera.nmp.foundation.search.R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            // A true result means the back press was already handled. When the fragment is
            // detached and context is null, nothing happens.
            if (!onBackPressedListener()) {
                context?.let { context: Context -> getNavigator(context).goBack(context) }
            }
        }
    }

    override fun layoutId(): Int {
        // The layout resource comes from the injected provider rather than a fixed id.
        return layoutResourceProvider.resultPageScreenViewResource
    }

    companion object {
        fun newInstance(state: RealEstateSearchPageScreenState): MasterDetailsScreenFragment<RealEstateSearchPageScreenState, RealEstateSearchPageView> = RealEstateSearchFragment().apply {
            // The keys must match the RealEstateSearchFragmentArgs names for navArgs to read them.
            // isSideBar is always true here, so beforeOnViewCreated skips resetting map mode.
            arguments = bundleOf(
                "searchKey" to state.searchKey,
                "params" to SearchParams(state.params),
                "searchHintState" to state.searchHintState,
                "isSideBar" to true,
                "supportsUpToDate" to state.supportsUpToDate,
                "listState" to state.listState,
            )
        }
    }
}
