package com.oblera.nmp.mobility.search.container.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.container.MobilityResultPageContainerPresenter
import com.oblera.nmp.mobility.search.container.MobilityResultPageContainerView
import com.oblera.nmp.mobility.search.container.MobilityResultPageLayoutResourceProvider
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.filter.MobilityFilterFragment
import com.oblera.nmp.mobility.search.map.MobilitySearchMapFragment
import com.oblera.nmp.mobility.search.map.MobilitySearchMapFragmentArgs
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

public class MobilitySearchContainerFragment :
    ScreenFragment<MobilitySearchResultPageContainerState, MobilityResultPageContainerView>() {

    override val presenter: MobilityResultPageContainerPresenter by inject()

    public val args: MobilitySearchContainerFragmentArgs by navArgs()

    public val scopeContainer: MobilitySearchContainerViewModel by koinNavGraphViewModel(R.id.mobility_search_graph)

    public val layoutResourceProvider: MobilityResultPageLayoutResourceProvider by inject()

    private val masterDetailsManager: MasterDetailsManager by inject()

    override val stateFactory: () -> MobilitySearchResultPageContainerState = {
        MobilitySearchResultPageContainerState(
            params = args.params.value,
            searchKey = args.searchKey,
            savedSearchId = getSavedSearchId(),
            filterAutoShow = args.filterAutoShow,
            filterIsVisible = args.filterIsVisible,
            selectedSort = null,
            showBottombar = args.shouldShowBottombar,
            isMap = false
        )
    }

    private fun addFilterFragmentIfNotAdded() {
        NmpLog.i(this,"Navigating to FilterFragment")
        // Skips the add when a fragment already occupies the container, such as one restored after
        // recreation, so it is never added twice.
        if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.bottom_sheet, MobilityFilterFragment())
                .commit()
        }
    }

    private fun addSearchFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to SearchFragment")
        // Same guard as the filter sheet, so the result frame never gets a second search fragment.
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            childFragmentManager.beginTransaction().add(R.id.result_frame, createSearchFragment()).commit()
        }
    }

    internal fun openMap() {
        val currentDestination = findNavController().currentDestination
        // Only open the map while the search container is the current destination.
        if (currentDestination?.id == R.id.mobilitySearchContainer) {
            NmpLog.i(this,"Navigating to SearchMapFragment")
            presenter.trackClickViewSearchResultInMap(requireContext())
            // The map replaces the result list and is put on the back stack, so popping it brings
            // the list back.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.result_frame,
                    MobilitySearchMapFragment().apply {
                        arguments = MobilitySearchMapFragmentArgs(
                            params = args.params,
                            searchKey = args.searchKey
                        ).toBundle()
                    }
                )
                .addToBackStack(null)
                .commit()
        }
    }

    private fun getSavedSearchId(): Long? {
        // A saved search id of -1 means there is no saved search, so -1 becomes null and any other
        // value (e.g. 42) is kept.
        return args.savedSearchId.takeIf { it != -1L }
    }

    override fun beforeOnViewCreated() {
        // In master-details mode neither bottom bar controller is attached.
        if (!masterDetailsManager.useMasterDetails()) {
            // Only an explicit false hides the bottom bar; a null state falls through to the
            // behind-bottom-bar behaviour.
            if (state?.showBottombar == false) {
                viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
            } else {
                viewLifecycleOwner.lifecycle.addObserver(BehindBottomBarController(this))
            }
        }
        // Links this fragment's scope to the nav-graph scope, so lookups that fail here fall back
        // to objects declared there.
        scope.linkTo(scopeContainer.scope)

        // Publishes this screen's state in the shared nav-graph scope, also under
        // FilteredResultState and SaveSearchState. allowOverride lets a recreated fragment replace
        // the instance declared by the previous one.
        scopeContainer.scope.declare(
            this.state,
            secondaryTypes = listOf(FilteredResultState::class, SaveSearchState::class),
            allowOverride = true
        )
        setInitialSortOrder()
    }

    override fun layoutId() = layoutResourceProvider.resultPageContainerScreenViewResource

    override fun afterOnViewCreated(view: MobilityResultPageContainerView) {
        view.openMap= ::openMap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSearchFragmentIfNotAdded()
        addFilterFragmentIfNotAdded()
    }

    private fun setInitialSortOrder() {
        // A sort already set on the state is kept; only an unset sort is derived from the search
        // params and key.
        if (state?.selectedSort == null) {
            state?.selectedSort =
                state?.getSelectedSortFromParams(
                    args.params.value,
                    args.searchKey,
                    presenter.sortTypeResolver
                )
        }
    }

    fun createSearchFragment(): MobilitySearchFragment {
        return MobilitySearchFragment().apply {
            arguments = MobilitySearchFragmentArgs(
                searchKey = this@MobilitySearchContainerFragment.args.searchKey,
                params = this@MobilitySearchContainerFragment.args.params,
                searchHintState = this@MobilitySearchContainerFragment.args.searchHintState,
                supportsUpToDate = this@MobilitySearchContainerFragment.state?.supportsUpToDate(
                    getSavedSearchId(),
                    this@MobilitySearchContainerFragment.args.params.value,
                    this@MobilitySearchContainerFragment.args.searchKey,
                    this@MobilitySearchContainerFragment.presenter.sortTypeResolver
                ) ?: false,
            ).toBundle()
        }
    }

    override fun onBackPressedListener(): Boolean {
        val resultPageContainerView =
            requireView().findViewById<MobilityResultPageContainerView>(R.id.result_page_container)
        val bottomSheetVisible = resultPageContainerView.bottomSheetVisible
        // The sheet's own back handler is consulted only while the sheet is visible.
        val bottomSheetBackHandled = bottomSheetVisible && resultPageContainerView.getBackButtonListener().onBackPressed()
        val fragments = childFragmentManager.fragments
        val lastFragment = fragments.lastOrNull()

        return when {
            bottomSheetBackHandled -> {
                presenter.closeBottomSheet()
                return true
            }
            // A map on top of the child fragments is closed by popping its back-stack entry
            // instead of leaving the screen.
            lastFragment is MobilitySearchMapFragment -> {
                childFragmentManager.popBackStack()
                return true
            }
            else -> {
                super.onBackPressedListener()
            }
        }
    }
}
