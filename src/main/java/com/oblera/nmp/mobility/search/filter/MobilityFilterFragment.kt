/*
 * Hosts the bottom-sheet filter screen for mobility search. Its presenter comes lazily from the
 * fragment's Koin scope. Before the view is created, that scope is linked to the scope of a view
 * model shared across the mobility search navigation graph. The initial state is a new
 * BottomFilterState, and the layout comes from the bottomsheetfilter library.
 */
package com.oblera.nmp.mobility.search.filter

import androidx.navigation.fragment.findNavController
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class MobilityFilterFragment: ScreenFragment<BottomFilterState, BottomFilterWrapperView>() {

    /**
     * Resolved from the fragment's Koin scope on first access.
     */
    override val presenter: BottomFilterWrapperPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<BottomFilterWrapperPresenter>()
    }

    // View model shared across the mobility search navigation graph
    private val scopeContainer: MobilitySearchContainerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The store comes from the graph's back-stack entry, so every fragment in that graph gets
        // the same view model instance. getBackStackEntry throws if mobility_search_graph is not
        // on the back stack.
        resolveViewModel(
            MobilitySearchContainerViewModel::class,
            findNavController().getBackStackEntry(R.id.mobility_search_graph).viewModelStore,
            extras = this.defaultViewModelCreationExtras,
            scope = this.getKoinScope()
        )
    }

    override val stateFactory: () -> BottomFilterState = { BottomFilterState() }

    override fun layoutId(): Int = no.fenrivex.bottomsheetfilter.R.layout.bottom_filter_wrapper_screen

    override fun beforeOnViewCreated() {
        // Linking here lets later lookups in this fragment's scope also search the container's
        // scope.
        scope.linkTo(scopeContainer.scope)
    }
}
