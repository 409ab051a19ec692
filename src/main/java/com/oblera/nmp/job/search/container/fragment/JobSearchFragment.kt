/*
 * Shows the job search result page as a master-detail screen, building its screen state from
 * navigation arguments and sharing dependencies with a view model scoped to the job search
 * navigation graph. Before the view exists, the fragment links its scope to that view model's
 * scope and sets the shared container state's map flag. After the view exists, it wires the
 * toolbar's back action and sends item clicks either to an outside listener or to the search page
 * controller. The companion builds side-bar instances from an existing state.
 */
package com.oblera.nmp.job.search.container.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.container.JobResultPageLayoutResourceProvider
import com.oblera.nmp.job.search.container.JobSearchContainerViewModel
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.resultpage.JobSearchPagePresenter
import com.oblera.nmp.job.search.resultpage.JobSearchPageScreenState
import com.oblera.nmp.job.search.resultpage.JobSearchPageView
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.navigation.util.setMasterDetailState
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

public class JobSearchFragment : MasterDetailsScreenFragment<JobSearchPageScreenState, JobSearchPageView>() {
    /**
     * When this is non-null, item clicks go only to this callback and the in-screen navigation
     * path is skipped.
     */
    public override var onMasterDetailItemClickedListener: ((String) -> Unit)? = null

    /**
     * Scoped to the job_search_graph back-stack entry, so it outlives this fragment while that
     * graph stays on the back stack.
     */
    private val scopeContainer: JobSearchContainerViewModel by koinNavGraphViewModel(R.id.job_search_graph)

    public override fun beforeOnViewCreated() {
        // After linking, lookups through this fragment's scope can also resolve instances held by
        // the container view model's scope.
        scope.linkTo(scopeContainer.scope)

        // The map is hidden unless the screen is shown as a side bar
        if (!args.isSideBar) {
            scope.get<JobSearchResultPageContainerState>().isMap = false
        }
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationListeners(view)
    }

    public override fun afterOnViewCreated(view: JobSearchPageView) {
        view.onMasterDetailClickListener = { adId ->
            if (onMasterDetailItemClickedListener != null) {
                onMasterDetailItemClickedListener?.invoke(adId)
            } else {
                // With no listener, the click is handled only while the nav controller is on
                // jobSearchContainer; on any other destination it is only logged.
                if (findNavController().currentDestination?.id == R.id.jobSearchContainer) {
                    setMasterDetailState(presenter.state)
                    // The ad id arrives as a String and toLong throws if it is not a plain number
                    // such as "123".
                    scope.get<SearchPageController>().event.send(SearchContainerEvent.OnClick(adId = adId.toLong()))
                } else {
                    NmpLog.e(this, "onMasterDetailClickListener: No listener set")
                }
            }
        }
    }

    public fun initNavigationListeners(view: View) {
        // The id comes from the foundation search module's R, and the safe call skips wiring when
        // the layout has no such view.
        val toolbar = view.findViewById<FinnToolbar>(com.oblera.nmp.foundation.search.R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            // The back listener gets the first chance; navigation goes back only when it returns
            // false and a context is attached.
            if (!onBackPressedListener()) {
                context?.let { context ->
                    context.navigator.goBack(context = context)
                }
            }
        }
    }

    public override val stateFactory: () -> JobSearchPageScreenState = {
        JobSearchPageScreenState(
            params = args.params.value,
            searchKey = args.searchKey,
            isSideBar = args.isSideBar,
            supportsUpToDate = args.supportsUpToDate,
            searchHintState = args.searchHintState,
            listState = args.listState,
        )
    }

    public override val presenter: JobSearchPagePresenter by inject()

    private val layoutResourceProvider: JobResultPageLayoutResourceProvider by inject()

    public override fun layoutId(): Int = layoutResourceProvider.resultPageScreenViewResource

    public val args: JobSearchFragmentArgs by navArgs()

    public companion object {
        // Always builds a side-bar instance, so beforeOnViewCreated leaves the map visible.
        public fun newInstance(state: JobSearchPageScreenState): MasterDetailsScreenFragment<JobSearchPageScreenState, JobSearchPageView> {
            return JobSearchFragment().apply {
                // These keys must match the argument names that JobSearchFragmentArgs reads
                // through navArgs.
                arguments =
                    bundleOf(
                        "searchKey" to state.searchKey,
                        "params" to SearchParams(value = state.params),
                        "searchHintState" to state.searchHintState,
                        "isSideBar" to true,
                        "supportsUpToDate" to state.supportsUpToDate,
                        "listState" to state.listState,
                    )
            }
        }
    }
}
