/*
 * Runs the search result page: it builds the container state from navigation arguments, puts a
 * result list child in the result frame and a filter child in the bottom sheet, and can swap a map
 * child into the result frame. The state is declared in a Koin scope owned by a view model tied to
 * the search navigation graph, so other fragments resolving FilteredResultState or SaveSearchState
 * from that scope get this state. Back presses go first to an open bottom sheet, then to the map
 * child, then to the base class.
 */
package no.fenrivex.android.search.resultpage.fragment

import com.oblera.nmp.foundation.search.resultpage.SearchParams
import android.os.Bundle
import android.view.View

import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.NavDestination

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearches.SaveSearchState

import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.search.R
import no.fenrivex.android.search.resultpage.ResultPageContainerPresenter
import no.fenrivex.android.search.resultpage.ResultPageContainerState
import no.fenrivex.android.search.resultpage.ResultPageContainerView
import no.fenrivex.android.search.resultpage.ResultPageLayoutResourceProvider
import no.fenrivex.bottomsheetfilter.state.FilteredResultState

import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

class SearchContainerFragment : ScreenFragment<ResultPageContainerState, ResultPageContainerView>() {
    override val presenter: ResultPageContainerPresenter by inject()
    private val args: SearchContainerFragmentArgs by navArgs()
    /**
     * Scoped to the search_graph navigation graph, so this view model and its scope outlive the
     * fragment and are shared by every destination in that graph.
     */
    private val scopeContainer: SearchContainerViewModel by koinNavGraphViewModel<SearchContainerViewModel>(
        R.id.search_graph,
    )

    private val layoutResourceProvider: ResultPageLayoutResourceProvider by inject()
    private val masterDetailsManager: MasterDetailsManager by inject()

    /**
     * The filter opens on its own when the argument asks for it or when there are no params; for
     * example, filterAutoShow false with empty params still gives true.
     */
    override val stateFactory: () -> ResultPageContainerState = {
        val selectedSort: String? =
            ResultPageContainerState.getSelectedSortFromParams(params = args.params.value, searchKey = args.searchKey)
        val showReadOnlySearchField =
            ResultPageContainerState.showReadOnlySearchField(searchKey = args.searchKey)
        ResultPageContainerState(
            params = args.params.value,
            searchKey = args.searchKey,
            savedSearchId = savedSearchId,
            filterAutoShow = if (args.filterAutoShow) true else args.params.value.isEmpty(),
            filterIsVisible = args.filterIsVisible,
            readOnlySearchFieldIsVisible = showReadOnlySearchField,
            selectedSort = selectedSort,
            showBottombar = args.shouldShowBottombar,
            isMap = false,
        )
    }

    /**
     * A non-null findFragmentById result means a fragment already sits in the container, for
     * example one restored after recreation, so nothing is added; without this check a second
     * FilterFragment would be stacked on top.
     */
    private fun addFilterFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to FilterFragment")
        childFragmentManager.findFragmentById(R.id.bottom_sheet) ?: run {
            childFragmentManager.commit {
                add(R.id.bottom_sheet, FilterFragment())
            }
        }
    }

    /**
     * Uses the same guard as the filter, so a restored SearchFragment is kept rather than
     * duplicated.
     */
    private fun addSearchFragmentIfNotAdded() {
        NmpLog.i(this, "Navigating to SearchFragment")
        childFragmentManager.findFragmentById(R.id.result_frame) ?: run {
            childFragmentManager.commit {
                add(R.id.result_frame, createSearchFragment())
            }
        }
    }

    /**
     * Does nothing unless the current navigation destination is searchContainer. The transaction
     * goes on the back stack so that a later pop brings back the SearchFragment it replaced.
     */
    internal fun openMap() {
        val currentDestination: NavDestination? = findNavController().currentDestination
        if (currentDestination?.id == R.id.searchContainer) {
            NmpLog.i(this, "Navigating to SearchMapFragment")
            presenter.trackClickViewSearchResultInMap()
            childFragmentManager.commit {
                replace(
                    R.id.result_frame,
                    SearchMapFragment().apply {
                        val params: SearchParams = args.params
                        arguments =
                            SearchMapFragmentArgs(
                                searchKey = args.searchKey,
                                params = params,
                            ).toBundle()
                    },
                )
                addToBackStack(null)
            }
        }
    }

    /**
     * Both the state and the SearchFragment arguments read this getter, so they always agree on
     * the null value.
     */
    private val savedSearchId: Long?
        get() {
            return if (args.savedSearchId == -1L) {
                null // -1 means no saved search
            } else {
                args.savedSearchId
            }
        }

    /**
     * No bottom bar observer is added in master-details mode. Only an explicit false hides the
     * bar; a null state or true uses the behind-bar controller.
     */
    override fun beforeOnViewCreated() {
        if (!masterDetailsManager.useMasterDetails()) {
            if (state?.showBottombar == false) {
                viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
            } else {
                viewLifecycleOwner.lifecycle.addObserver(BehindBottomBarController(this))
            }
        }
        // The scope is linked before the declaration. allowOverride lets a recreated fragment
        // replace the state declared by an earlier instance instead of clashing with it.
        scope.linkTo(scopeContainer.scope)
        scopeContainer.scope.declare(
            state,
            secondaryTypes = listOf(FilteredResultState::class, SaveSearchState::class),
            allowOverride = true,
        )
    }

    override fun layoutId(): Int = layoutResourceProvider.resultPageContainerScreenViewResource

    override fun afterOnViewCreated(view: ResultPageContainerView) {
        // Lets the view call openMap, so the map is only opened through the destination check
        // above.
        view.openMap = ::openMap
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The children are added only after the base onViewCreated returns, and each add is
        // skipped when its container is already filled.
        addSearchFragmentIfNotAdded()
        addFilterFragmentIfNotAdded()
    }

    private fun createSearchFragment() =
        SearchFragment().apply {
            // supportsUpToDate is worked out from the same saved search id, params and search key
            // that the container state uses.
            arguments = SearchFragmentArgs(
                searchKey = args.searchKey,
                params = args.params,
                searchHintState = args.searchHintState,
                supportsUpToDate = ResultPageContainerState.supportsUpToDate(
                    savedSearchId = savedSearchId,
                    params = args.params.value,
                    searchKey = args.searchKey,
                ),
            ).toBundle()
        }

    /**
     * An open bottom sheet gets the press first; if its listener consumes it, the presenter closes
     * the sheet.
     */
    override fun onBackPressedListener(): Boolean {
        val containerView: ResultPageContainerView = requireView().findViewById(R.id.result_page_container)
        var isBackPressConsumed = false
        if (containerView.bottomSheetVisible) {
            if (containerView.backButtonListener.onBackPressed()) {
                isBackPressConsumed = true
            }
        }

        val fragments = childFragmentManager.fragments
        val lastFragment = fragments.lastOrNull()
        return if (isBackPressConsumed) {
            presenter.closeBottomSheet()
            true
        } else if (lastFragment is SearchMapFragment) {
            childFragmentManager.popBackStack()
            true
        } else {
            super.onBackPressedListener()
        }
    }
}
