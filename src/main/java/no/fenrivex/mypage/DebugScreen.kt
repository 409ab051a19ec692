/*
 * Defines a navigation screen that inflates the debug layout and hides the bottom bar. Its
 * presenter is a Koin-resolved DebugPresenter wrapped together with this screen.
 */
package no.fenrivex.mypage

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

import org.koin.core.component.get

@StabilityInferred(parameters = 0)
class DebugScreen: Screen<DebugView, DebugScreen, ViewPresenter<DebugView, DebugScreen>>() {

    /**
     * Lazy, so the Koin lookup and wrapping run on first access, and every later
     * getPresenterInstance call returns that same wrapper. The context argument is not used.
     */
    private val debugPresenter: ViewPresenter<DebugView, DebugScreen> by lazy {
        FlowPresenterWrapper(this, get<DebugPresenter>())
    }

    override fun getViewResource(): Int =
        R.layout.debug_screen

    override fun getPresenterInstance(context: Context): ViewPresenter<DebugView, DebugScreen> = debugPresenter

    override fun isBottombarVisible(): Boolean =
        false
}
