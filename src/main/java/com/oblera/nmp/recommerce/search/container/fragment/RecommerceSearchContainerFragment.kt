package com.oblera.nmp.recommerce.search.container.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageContainerPresenter
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageContainerView
import com.oblera.nmp.recommerce.search.container.RecommerceResultPageLayoutResourceProvider
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.recommerce.search.filter.RecommerceFilterFragment
import com.oblera.nmp.recommerce.search.map.RecommerceSearchMapFragment
import com.oblera.nmp.recommerce.search.map.RecommerceSearchMapFragmentArgs
import com.oblera.nmp.recommerce.search.results.RecommerceSearchFragment
import com.oblera.nmp.recommerce.search.results.RecommerceSearchFragmentArgs
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.koinNavGraphViewModel

/**
 * Hosts the search result list, or the map in its place, in result_frame and the filter sheet in
 * bottom_sheet, sharing one state with them through the nav-graph scope.
 */
class RecommerceSearchContainerFragment : ScreenFragment<RecommerceSearchResultPageContainerState, RecommerceResultPageContainerView>() {

    val args by navArgs<RecommerceSearchContainerFragmentArgs>()
    private val masterDetailsManager: MasterDetailsManager by inject()
    override val presenter: RecommerceResultPageContainerPresenter by inject()
    override val stateFactory: () -> RecommerceSearchResultPageContainerState =
        { RecommerceSearchResultPageContainerState(args.params.value, args.searchKey, savedSearchId, args.filterAutoShow, null, args.filterIsVisible, null, args.shouldShowBottombar, false) }

    val scopeContainer: RecommerceSearchContainerViewModel by koinNavGraphViewModel(R.id.recommerce_search_graph)
    val layoutResourceProvider: RecommerceResultPageLayoutResourceProvider by inject()

    override fun layoutId(): Int {
        return layoutResourceProvider.resultPageContainerScreenViewResource
    }

    override fun afterOnViewCreated(view: RecommerceResultPageContainerView) {
        view.openMap = {
            openMap()
        }
    }

    // A saved search id of -1 means the search is not saved
    private val savedSearchId: Long?
        get() = if (args.savedSearchId == -1L) null else args.savedSearchId

    override fun beforeOnViewCreated() {
        if (!masterDetailsManager.useMasterDetails()) {
            // A null state falls through to the behind-bottom-bar controller, so the bar is hidden
            // only when a state exists and says not to show it. The master-details layout gets
            // neither controller.
            if (state != null && !state!!.showBottombar) {
                viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
            } else {
                viewLifecycleOwner.lifecycle.addObserver(BehindBottomBarController(this))
            }
        }

        // The link lets this screen's scope resolve instances declared in the container scope,
        // including the state declared below.
        scope.linkTo(scopeContainer.scope)
        // Share the state in the container scope, also as filtered result and saved search state
        scopeContainer.scope.declare(
            state,
            secondaryTypes = listOf(FilteredResultState::class, SaveSearchState::class),
        )

        setInitialSortOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSearchFragmentIfNotAdded()
        addFilterFragmentIfNotAdded()
    }

    private fun setInitialSortOrder() {
        // Sets the sort from the params only when the state has none, so a sort already in the
        // state is kept.
        if (state?.selectedSort == null) {
            state?.selectedSort =
                state?.getSelectedSortFromParams(
                    args.params.value,
                    args.searchKey,
                    presenter.sortTypeResolver,
                )
        }
    }

    internal fun createSearchFragment(): RecommerceSearchFragment {
        // Comparing with true turns a null state into false.
        val supportsUpToDate =
            state?.supportsUpToDate(savedSearchId, args.params.value, args.searchKey, presenter.sortTypeResolver) == true
        return RecommerceSearchFragment().apply {
            arguments = RecommerceSearchFragmentArgs(
                this@RecommerceSearchContainerFragment.args.searchKey,
                this@RecommerceSearchContainerFragment.args.params,
                this@RecommerceSearchContainerFragment.args.searchHintState,
                supportsUpToDate,
            ).toBundle()
        }
    }

    private fun addFilterFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to RecommerceFilterFragment")
        // Child fragments come back with the container after recreation, so adding only into an
        // empty slot avoids stacking a second copy.
        if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
            childFragmentManager.beginTransaction().apply {
                add(
                    R.id.bottom_sheet,
                    RecommerceFilterFragment(),
                )
            }.commit()
        }
    }

    private fun addSearchFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to RecommerceSearchFragment")
        // The same rule applies here as for the filter sheet.
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.result_frame, createSearchFragment())
            }.commit()
        }
    }

    private fun openMap() {
        // The map opens only while this container is the current destination. Otherwise the click
        // is ignored.
        if (findNavController().currentDestination?.id == R.id.recommerceSearchContainer) {
            NmpLog.i(this, "Navigating to SearchMapFragment")
            presenter.trackClickViewSearchResultInMap(requireContext())
            childFragmentManager.beginTransaction().apply {
                replace(
                    R.id.result_frame,
                    RecommerceSearchMapFragment().apply {
                        arguments = RecommerceSearchMapFragmentArgs(args.searchKey, args.params).toBundle()
                    },
                )
                // Going on the back stack lets a back press pop the map and restore the result
                // list.
                addToBackStack(null)
            }.commit()
        }
    }

    override fun onBackPressedListener(): Boolean {
        val resultPageContainerScreenView =
            requireView().findViewById<RecommerceResultPageContainerView>(R.id.result_page_container)
        // The sheet listener is asked only while the sheet is visible. When it is hidden, the
        // listener is skipped and the press counts as not consumed.
        var eventConsumed = (resultPageContainerScreenView.bottomSheetVisible &&
            resultPageContainerScreenView.getBackButtonListener().onBackPressed())

        val lastFragment = childFragmentManager.fragments.lastOrNull()
        if (eventConsumed) {
            presenter.closeBottomSheet()
            return true
        } else if (lastFragment is RecommerceSearchMapFragment) {
            childFragmentManager.popBackStack()
            return true
        }

        return super.onBackPressedListener()
    }
}
