/*
 * Shows the recommerce search result page as a master/detail screen. Its initial state is rebuilt
 * from navigation arguments, which newInstance writes when the fragment is embedded as a sidebar.
 * Before the view exists, its Koin scope is linked to the container view model's scope, so shared
 * objects resolve from there. After creation, item clicks and toolbar back presses go to an
 * outside listener, the navigation controller or the navigator, in that order of preference.
 */
package com.oblera.nmp.recommerce.search.results

import no.fenrivex.android.navigation.goBack
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageLayoutResourceProvider
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.setMasterDetailState
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

internal class RecommerceSearchFragment :
    MasterDetailsScreenFragment<RecommerceSearchPageScreenState, RecommerceSearchPageView>() {

    override var onMasterDetailItemClickedListener: ((String) -> Unit)? = null

    /**
     * Koin ties this view model to the recommerce_search_graph navigation graph, so every
     * destination in that graph shares one instance.
     */
    private val scopeContainer: RecommerceSearchContainerViewModel by koinNavGraphViewModel(
        R.id.recommerce_search_graph
    )

    val args: RecommerceSearchFragmentArgs by navArgs()

    override val presenter: RecommerceSearchPagePresenter by inject()

    private val layoutResourceProvider: RecommerceResultPageLayoutResourceProvider by inject()

    /**
     * params is stored in the arguments wrapped in SearchParams and unwrapped here through value,
     * which matches how newInstance packs it.
     */
    override val stateFactory: () -> RecommerceSearchPageScreenState = {
        RecommerceSearchPageScreenState(
            searchKey = args.searchKey,
            params = args.params.value,
            isSideBar = args.isSideBar,
            supportsUpToDate = args.supportsUpToDate,
            searchHintState = args.searchHintState,
            listState = args.listState
        )
    }

    override fun beforeOnViewCreated() {
        // Linking must happen before any scope.get call, because the container state and the
        // SearchPageController resolved later come through the container's scope.
        scope.linkTo(scopeContainer.scope)
        // A full-page result list switches the shared container state out of map mode. A sidebar
        // instance leaves the map flag as it is.
        if (!args.isSideBar) {
            scope.get<RecommerceSearchResultPageContainerState>()
                .isMap = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationListeners(view)
    }

    override fun afterOnViewCreated(view: RecommerceSearchPageView) {
        // An externally set listener takes priority. Without one, a click is handled only when the
        // container is the current destination.
        view.onMasterDetailClickListener = {
            if (onMasterDetailItemClickedListener != null) {
                onMasterDetailItemClickedListener?.invoke(it)
            } else if (findNavController().currentDestination?.id == R.id.recommerceSearchContainer) {
                // The presenter state is saved for the master/detail layout before the click event
                // goes out.
                setMasterDetailState(presenter.state)
                // The item id arrives as a String and is parsed with toLong, so it must be numeric
                // or toLong throws.
                scope.get<SearchPageController>()
                    .event
                    .send(SearchContainerEvent.OnClick(it.toLong()))
            } else {
                NmpLog.e(this, "onMasterDetailClickListener: No listener set")
            }
        }
    }

    private fun initNavigationListeners(view: View) {
        view.findViewById<FinnToolbar?>(com.oblera.nmp.foundation.search.R.id.toolbar)?.apply {
            setNavigationOnClickListener {
                // The screen navigates back only when onBackPressedListener returns false, meaning
                // the press was not already consumed. If the fragment has no context, the press
                // does nothing.
                if (!onBackPressedListener()) {
                    this@RecommerceSearchFragment.context?.let { context ->
                        context.getNavigator().goBack(context)
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return layoutResourceProvider.resultPageScreenViewResource
    }

    companion object {
        fun newInstance(
            state: RecommerceSearchPageScreenState
        ): MasterDetailsScreenFragment<RecommerceSearchPageScreenState, RecommerceSearchPageView> {
            return RecommerceSearchFragment().apply {
                // These keys must match the navArgs names that stateFactory reads. isSideBar is
                // always true here, so fragments built this way skip the map reset in
                // beforeOnViewCreated.
                arguments = bundleOf(
                    "searchKey" to state.searchKey,
                    "params" to SearchParams(state.params),
                    "searchHintState" to state.searchHintState,
                    "isSideBar" to true,
                    "supportsUpToDate" to state.supportsUpToDate,
                    "listState" to state.listState
                )
            }
        }
    }
}
