/*
 * Shows the mobility search result page as a master-detail screen and builds its screen state from
 * navigation arguments. Before the view exists, it links its own Koin scope to the container view
 * model's scope, so that container-scoped objects resolve from it. In that same step it turns off
 * the shared map flag when the page is not shown as a sidebar. After the view is created, an item
 * click goes to an externally set listener when there is one. Otherwise the click becomes an event
 * for the SearchPageController, but only while the current destination is the search container.
 */
package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPagePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageScreenState
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageView
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.setMasterDetailState
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.koinNavGraphViewModel

@StabilityInferred(parameters = 0)
class MobilitySearchFragment : MasterDetailsScreenFragment<MobilitySearchPageScreenState, MobilitySearchPageView>() {

    // Shared with the other screens of the mobility search nav graph
    private val scopeContainer: MobilitySearchContainerViewModel by koinNavGraphViewModel(R.id.mobility_search_graph)

    val args: MobilitySearchFragmentArgs by navArgs()

    override val presenter: MobilitySearchPagePresenter by inject()
    val layoutResourceProvider: ResultPageLayoutResourceProvider by inject()

    override var onMasterDetailItemClickedListener: ((String) -> Unit)? = null

    /**
     * A lambda, so args are read only when it is invoked, and the arguments bundle must be present
     * by then; params arrive wrapped and are unwrapped through value.
     */
    override val stateFactory: () -> MobilitySearchPageScreenState = {
        MobilitySearchPageScreenState(
            params = args.params.value,
            searchKey = args.searchKey,
            isSideBar = args.isSideBar,
            supportsUpToDate = args.supportsUpToDate,
            searchHintState = args.searchHintState,
            listState = args.listState,
        )
    }

    override fun beforeOnViewCreated() {
        // This has to run before any scope.get call here or in the click listener, because
        // MobilitySearchResultPageContainerState and SearchPageController are reached through the
        // linked container scope.
        scope.linkTo(scopeContainer.scope)

        // Full-page (non-sidebar) display forces the shared container state out of map mode, which
        // affects every screen sharing that container scope.
        if (!args.isSideBar) {
            scope.get<MobilitySearchResultPageContainerState>().isMap = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initNavigationListeners(view)
    }

    override fun afterOnViewCreated(view: MobilitySearchPageView) {
        view.onMasterDetailClickListener = setOnMasterDetailClickListener@{
            // A listener supplied from outside wins and skips the default controller path
            // completely.
            if (onMasterDetailItemClickedListener != null) {
                onMasterDetailItemClickedListener?.invoke(it)
                return@setOnMasterDetailClickListener
            }

            val destinationId = findNavController().currentDestination?.id
            // The default handling only applies when this fragment is hosted at
            // mobilitySearchContainer; anywhere else the click is logged as an error and dropped.
            if (destinationId != R.id.mobilitySearchContainer) {
                NmpLog.e(this, "onMasterDetailClickListener: No listener set")
                return@setOnMasterDetailClickListener
            }

            // The master-detail state is saved from the presenter before the click is sent; toLong
            // throws NumberFormatException if the item id is not numeric.
            setMasterDetailState(presenter.state)
            scope.get<SearchPageController>().event.send(SearchContainerEvent.OnClick(it.toLong()))
        }
    }

    private fun initNavigationListeners(view: View) {
        val toolbar = view.findViewById<FinnToolbar>(com.oblera.nmp.foundation.search.R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            // A true result from onBackPressedListener means the press was consumed; otherwise the
            // navigator goes back, and nothing happens if the fragment has no context.
            if (!onBackPressedListener()) {
                getNavigator(context ?: return@setNavigationOnClickListener)
                    .goBack(context ?: return@setNavigationOnClickListener)
            }
        }
    }

    /**
     * The layout comes from the injected provider instead of a fixed resource, so the provider
     * decides which result-page view is inflated.
     */
    override fun layoutId() = layoutResourceProvider.resultPageScreenViewResource

    companion object {
        // Always marks the instance as a sidebar and wraps params in SearchParams, which
        // stateFactory unwraps via .value.
        fun newInstance(state: MobilitySearchPageScreenState): MasterDetailsScreenFragment<MobilitySearchPageScreenState, MobilitySearchPageView> = MobilitySearchFragment().apply {
            // These keys must match the argument names that navArgs reads into
            // MobilitySearchFragmentArgs, or stateFactory will fail to find them.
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
