/*
 * Shows the library's bottom-sheet filter wrapper screen with a fresh empty BottomFilterState,
 * driven by a presenter obtained through Koin.
 */
package com.oblera.nmp.recommerce.search.filter

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.koinNavGraphViewModel

class RecommerceFilterFragment : ScreenFragment<BottomFilterState, BottomFilterWrapperView>() {

    /**
     * Shared across the destinations of the recommerce search nav graph, so this screen sees the
     * same container instance as its siblings.
     */
    private val scopeContainer: RecommerceSearchContainerViewModel by koinNavGraphViewModel(R.id.recommerce_search_graph)
    override val presenter: BottomFilterWrapperPresenter by inject()
    override val stateFactory: () -> BottomFilterState = { BottomFilterState() }

    override fun layoutId(): Int {
        return no.fenrivex.bottomsheetfilter.R.layout.bottom_filter_wrapper_screen
    }

    override fun beforeOnViewCreated() {
        // Links this screen's Koin scope to the container's scope so definitions held there can be
        // resolved from here.
        scope.linkTo(scopeContainer.scope)
    }
}
