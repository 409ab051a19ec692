/*
 * Hosts the bottom-sheet filter wrapper screen inside the search flow, taking its presenter from
 * Koin and linking its scope to the container view model's scope before the view is created.
 */
package no.fenrivex.android.search.resultpage.fragment

import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.search.R
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.navigation.koinNavGraphViewModel
import kotlin.LazyThreadSafetyMode

@StabilityInferred(parameters = 0)
class FilterFragment :
    ScreenFragment<BottomFilterState, BottomFilterWrapperView>() {
    // Shared with the rest of the search navigation graph
    private val scopeContainer: SearchContainerViewModel by koinNavGraphViewModel(R.id.search_graph)

    /**
     * Resolved on first access from the fragment's Koin scope; SYNCHRONIZED ensures concurrent
     * first reads get one instance.
     */
    override val presenter: BottomFilterWrapperPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<BottomFilterWrapperPresenter>()
    }

    @LayoutRes
    override fun layoutId(): Int = no.fenrivex.bottomsheetfilter.R.layout.bottom_filter_wrapper_screen
    /**
     * Each call yields a fresh default state.
     */
    override val stateFactory: () -> BottomFilterState = { BottomFilterState() }

    override fun beforeOnViewCreated() {
        // Linked scopes let Koin lookups fall back to container definitions, so this must precede
        // view creation.
        scope.linkTo(scopeContainer.scope)
    }
}
