package com.oblera.nmp.job.search.container.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.container.JobResultPageContainerPresenter
import com.oblera.nmp.job.search.container.JobResultPageContainerView
import com.oblera.nmp.job.search.container.JobResultPageLayoutResourceProvider
import com.oblera.nmp.job.search.container.JobSearchContainerViewModel
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.filter.JobFilterFragment
import com.oblera.nmp.job.search.map.JobSearchMapFragment
import com.oblera.nmp.job.search.map.JobSearchMapFragmentArgs
import com.oblera.nmp.savedsearches.SaveSearchState
import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class JobSearchContainerFragment : ScreenFragment<JobSearchResultPageContainerState, JobResultPageContainerView>() {
    override val presenter: JobResultPageContainerPresenter by inject()
    val args: JobSearchContainerFragmentArgs by navArgs()
    val scopeContainer: JobSearchContainerViewModel by koinNavGraphViewModel(R.id.job_search_graph)
    val layoutResourceProvider: JobResultPageLayoutResourceProvider by inject()
    private val masterDetailsManager: MasterDetailsManager by inject()

    /**
     * With empty search params the filter opens automatically, whatever filterAutoShow says.
     */
    override val stateFactory = {
        JobSearchResultPageContainerState(
            params = args.params.value,
            searchKey = args.searchKey,
            savedSearchId = savedSearchId,
            filterAutoShow = args.filterAutoShow || args.params.value.isEmpty(),
            filterIsVisible = args.filterIsVisible,
            showBottombar = args.shouldShowBottombar,
        )
    }

    // A saved search id of -1 means no saved search
    private val savedSearchId: Long?
        get() = if (args.savedSearchId == -1L) null else args.savedSearchId

    override fun layoutId(): Int {
        return layoutResourceProvider.resultPageContainerScreenViewResource
    }

    override fun beforeOnViewCreated() {
        // Bottom bar controllers are attached only when master-details layout is not in use.
        if (masterDetailsManager.useMasterDetails().not()) {
            // A null state is treated as showing the bottom bar; only an explicit false hides it.
            if (state?.showBottombar == false) {
                viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
            } else {
                viewLifecycleOwner.lifecycle.addObserver(BehindBottomBarController(this))
            }
        }

        // The container's scope is linked to the nav-graph scope and the state is declared there,
        // also as FilteredResultState and SaveSearchState, so child fragments in the same graph
        // resolve this one state instance.
        scope.linkTo(scopeContainer.scope)
        scopeContainer.scope.declare(
            state,
            secondaryTypes = listOf(FilteredResultState::class, SaveSearchState::class),
        )
        // Runs after the state is declared, and keeps any sort already on the state, setting one
        // from params only when none is selected.
        setInitialSortOrder()
    }

    override fun afterOnViewCreated(view: JobResultPageContainerView) {
        view.openMap = { openMap() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSearchFragmentIfNotAdded()
        addFilterFragmentIfNotAdded()
    }

    fun addFilterFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to JobFilterFragment")
        // The fragment manager restores child fragments after recreation, so this check keeps a
        // second filter fragment from being added.
        if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
            val filterFragment = JobFilterFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.bottom_sheet, filterFragment)
                .commit()
        }
    }

    fun addSearchFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to SearchFragment")
        // Same restore guard for the result frame.
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.result_frame, createSearchFragment())
                .commit()
        }
    }

    fun openMap() {
        val destination = findNavController().currentDestination
        // Opens the map only while this container is the current destination, so nothing is
        // replaced once navigation has already left it.
        if (destination != null && destination.id == R.id.jobSearchContainer) {
            NmpLog.i(this, "Navigating to SearchMapFragment")
            presenter.trackClickViewSearchResultInMap(requireContext())
            // The map is put on the back stack so back can pop it and bring the results back.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.result_frame,
                    JobSearchMapFragment().apply {
                        arguments = JobSearchMapFragmentArgs(args.searchKey, args.params).toBundle()
                    },
                )
                .addToBackStack(null)
                .commit()
        }
    }

    fun setInitialSortOrder() {
        if (state?.selectedSort == null) {
            state?.selectedSort = state?.getSelectedSortFromParams(args.params.value, args.searchKey, presenter.sortTypeResolver)
        }
    }

    fun createSearchFragment(): JobSearchFragment {
        // Without a state, up-to-date subscription is reported as unsupported.
        val uptodateSubscriptionSupported = state?.supportsUpToDate(savedSearchId, args.params.value, args.searchKey, presenter.sortTypeResolver) ?: false
        return JobSearchFragment().apply {
            arguments = this@JobSearchContainerFragment.args.let { JobSearchFragmentArgs(it.searchKey, it.params, it.searchHintState, uptodateSubscriptionSupported) }.toBundle()
        }
    }

    override fun onBackPressedListener(): Boolean {
        val rootView = requireView()
        val searchResultPageContainerView = rootView.findViewById<JobResultPageContainerView>(R.id.result_page_container)

        // Back first goes to the visible bottom sheet, and only closes it if the sheet's listener
        // handled the press.
        if (searchResultPageContainerView.bottomSheetVisible && searchResultPageContainerView.getBackButtonListener().onBackPressed()) {
            presenter.closeBottomSheet()
            return true
        }
        val lastFragment = childFragmentManager.fragments.lastOrNull()
        return if (lastFragment is JobSearchMapFragment) {
            childFragmentManager.popBackStack()
            true
        } else {
            super.onBackPressedListener()
        }
    }
}
