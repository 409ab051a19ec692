/*
 * Declares a screen typed on ExploreBapView that is also a Koin scope component and supplies
 * explore_view as its layout resource.
 */
package no.fenrivex.bapexplore

import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import no.fenrivex.bapexplore.R
import no.fenrivex.bapexplore.views.ExploreBapView
import org.koin.core.component.KoinScopeComponent

class ExploreBapScreen : ViewModelScreen<ExploreBapView, ExploreBapScreen>(), KoinScopeComponent {
    override fun getViewResource(): Int = R.layout.explore_view
}
