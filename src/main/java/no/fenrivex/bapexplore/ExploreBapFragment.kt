package no.fenrivex.bapexplore

import no.fenrivex.android.screen.EmptyScreenState
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import no.fenrivex.bapexplore.views.ExploreBapView

/**
 * The explore page's destination in the front page graph: hosts ExploreBapView (layout explore_view).
 */
class ExploreBapFragment : ScreenFragmentWithViewModel<EmptyScreenState, ExploreBapView>(ExploreViewModel::class) {

    override fun layoutId(): Int = R.layout.explore_view

    override val presenter = ScreenFragmentPresenter<ExploreBapView>()
}
