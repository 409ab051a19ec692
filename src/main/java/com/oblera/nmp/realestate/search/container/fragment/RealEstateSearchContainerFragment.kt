package com.oblera.nmp.realestate.search.container.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.container.RealEstateResultPageContainerPresenter
import com.oblera.nmp.realestate.search.container.RealEstateResultPageContainerView
import com.oblera.nmp.realestate.search.container.RealEstateResultPageLayoutResourceProvider
import com.oblera.nmp.realestate.search.container.RealEstateSearchContainerViewModel
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultPageContainerState
import com.oblera.nmp.realestate.search.filter.RealEstateFilterFragment
import com.oblera.nmp.realestate.search.map.RealEstateSearchMapFragment
import com.oblera.nmp.realestate.search.map.RealEstateSearchMapFragmentArgs
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class RealEstateSearchContainerFragment :
    ScreenFragment<RealEstateSearchResultPageContainerState, RealEstateResultPageContainerView>() {
    override val presenter: RealEstateResultPageContainerPresenter by inject()

    val args: RealEstateSearchContainerFragmentArgs by navArgs()

    override val stateFactory: () -> RealEstateSearchResultPageContainerState = {
        RealEstateSearchResultPageContainerState(
            params = args.params.value,
            searchKey = args.searchKey,
            savedSearchId = savedSearchId,
            filterAutoShow = args.filterAutoShow || args.params.value.isEmpty(),
            filterIsVisible = args.filterIsVisible,
            selectedSort = null,
            showBottombar = args.shouldShowBottombar,
            isMap = false,
        )
    }

    // -1 means no saved search
    private val savedSearchId: Long? get() = if (args.savedSearchId == -1L) null else args.savedSearchId

    val scopeContainer: RealEstateSearchContainerViewModel by koinNavGraphViewModel(R.id.real_estate_search_graph)

    val layoutResourceProvider: RealEstateResultPageLayoutResourceProvider by inject()

    private val masterDetailsManager: MasterDetailsManager by inject()

    override fun beforeOnViewCreated() {
        if (!masterDetailsManager.useMasterDetails()) {
            // A null state falls through to BehindBottomBarController; in master-details mode
            // neither controller is added.
            if (state?.showBottombar == false) {
                viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
            } else {
                viewLifecycleOwner.lifecycle.addObserver(BehindBottomBarController(this))
            }
        }
        scope.linkTo(scopeContainer.scope)
        // The state is registered in the nav-graph scope under FilteredResultState and
        // SaveSearchState, so fragments sharing that scope can resolve it by either type.
        with(scopeContainer.scope) {
            declare(
                instance = state,
                secondaryTypes = listOf(FilteredResultState::class, SaveSearchState::class)
            )
        }

        setInitialSortOrder()
    }

    override fun layoutId(): Int {
        return layoutResourceProvider.resultPageContainerScreenViewResource
    }

    override fun afterOnViewCreated(view: RealEstateResultPageContainerView) {
        view.openMap = ::openMap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSearchFragmentIfNotAdded()
        addFilterFragmentIfNotAdded()
    }

    private fun addFilterFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to RealEstateFilterFragment")
        // The child fragment manager may already hold a fragment here after recreation, so a
        // second one is added only when the container is empty.
        if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.bottom_sheet, RealEstateFilterFragment())
                commit()
            }
        }
    }

    private fun addSearchFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to SearchFragment")
        // As with the filter sheet, this skips adding a second result fragment when one is already
        // in the frame.
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.result_frame, createSearchFragment())
                commit()
            }
        }
    }

    private fun openMap() {
        val currentScreen: NavDestination? = findNavController().currentDestination
        // The map replaces the results only while this container is the current nav destination;
        // otherwise the call does nothing.
        if (currentScreen?.id == R.id.realEstateSearchContainer) {
            NmpLog.i(this, "Navigating to SearchMapFragment")
            presenter.trackClickViewSearchResultInMap(requireContext())
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.result_frame,
                RealEstateSearchMapFragment().apply {
                    arguments = RealEstateSearchMapFragmentArgs(args.searchKey, args.params).toBundle()
                }
            )
            // Back-stacked so that the popBackStack in onBackPressedListener restores the result
            // list.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    private fun setInitialSortOrder() {
        // An existing sort is kept; only a missing one is derived from the params.
        if (state?.selectedSort == null) {
            state?.selectedSort = state?.getSelectedSortFromParams(
                args.params.value,
                args.searchKey,
                presenter.sortTypeResolver
            )
        }
    }

    fun createSearchFragment(): RealEstateSearchFragment {
        return RealEstateSearchFragment().apply {
            arguments = RealEstateSearchFragmentArgs(
                this@RealEstateSearchContainerFragment.args.searchKey,
                this@RealEstateSearchContainerFragment.args.params,
                this@RealEstateSearchContainerFragment.args.searchHintState,
                this@RealEstateSearchContainerFragment.state?.supportsUpToDate(
                    savedSearchId,
                    this@RealEstateSearchContainerFragment.args.params.value,
                    this@RealEstateSearchContainerFragment.args.searchKey,
                    this@RealEstateSearchContainerFragment.presenter.sortTypeResolver
                ) ?: false
            ).toBundle()
        }
    }

    override fun onBackPressedListener(): Boolean {
        val view = requireView().findViewById<RealEstateResultPageContainerView>(R.id.result_page_container)
        // Short-circuit: the back-button listener is consulted only while the bottom sheet is
        // visible, so a hidden sheet never consumes the press.
        val closeFilterEvent: Boolean = view.bottomSheetVisible && view.getBackButtonListener().onBackPressed()
        val lastFragment = childFragmentManager.fragments.lastOrNull()
        return when {
            closeFilterEvent -> {
                presenter.closeBottomSheet()
                true
            }
            // After openMap the map fragment is the last child, so back pops it instead of leaving
            // the screen.
            lastFragment is RealEstateSearchMapFragment -> {
                childFragmentManager.popBackStack()
                true
            }
            else -> super.onBackPressedListener()
        }
    }
}
