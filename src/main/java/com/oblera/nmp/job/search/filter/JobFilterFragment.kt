/*
 * Screen fragment that shows the shared bottom-sheet filter wrapper layout for job search. Its
 * presenter comes from this fragment's Koin scope, and its state starts as a fresh
 * BottomFilterState.
 */
package com.oblera.nmp.job.search.filter

import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.container.JobSearchContainerViewModel
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.navigation.koinNavGraphViewModel

class JobFilterFragment : ScreenFragment<BottomFilterState, BottomFilterWrapperView>() {

    /**
     * Taken from the view model store of the job_search_graph navigation graph, so fragments in
     * that graph share one container and its scope.
     */
    private val scopeContainer: JobSearchContainerViewModel by koinNavGraphViewModel(R.id.job_search_graph)

    override fun layoutId(): Int = no.fenrivex.bottomsheetfilter.R.layout.bottom_filter_wrapper_screen
    override val presenter: BottomFilterWrapperPresenter by lazy { getKoinScope().get() }
    override val stateFactory: () -> BottomFilterState = { BottomFilterState() }

    override fun beforeOnViewCreated() {
        // Linking makes definitions in the container's scope resolvable from this fragment's
        // scope, which the lazily resolved presenter can then draw on.
        scope.linkTo(scopeContainer.scope)
    }
}
