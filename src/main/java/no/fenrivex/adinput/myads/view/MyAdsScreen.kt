/*
 * Wraps the user's ads list as a navigation screen that carries a MyAdsState Jackson can write and
 * rebuild. On declare the state is registered in the screen's Koin scope, and the flow is given a
 * presenter wrapper around the scope's MyAdsPresenter that is built once, on first request. The
 * screen inflates adinput_myads and keeps the bottom bar visible.
 */
package no.fenrivex.adinput.myads.view

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.myads.MyAdsState
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.get

@StabilityInferred(parameters = 0)
class MyAdsScreen @JsonCreator constructor(@field:JsonProperty private val state: MyAdsState) :
    Screen<MyAdsView, MyAdsScreen, ViewPresenter<MyAdsView, MyAdsScreen>>() {

    /**
     * The no-argument constructor starts the screen from a default MyAdsState.
     */
    constructor() : this(MyAdsState())

    companion object {
        const val NO_VALUE = -1
    }

    /**
     * Lazy, so every getPresenterInstance call returns the same wrapper and the MyAdsPresenter is
     * fetched from the scope only once.
     */
    private val myAdsPresenter: ViewPresenter<MyAdsView, MyAdsScreen> by lazy {
        FlowPresenterWrapper(this, get<MyAdsPresenter>())
    }

    override fun declare() {
        super.declare()
        // Makes the screen state available to everything resolved from this scope
        scope.declare(state)
    }

    override fun getViewResource(): Int = R.layout.adinput_myads
    override fun getPresenterInstance(context: Context): ViewPresenter<MyAdsView, MyAdsScreen> {
        return myAdsPresenter
    }

    override fun isBottombarVisible(): Boolean = true
}
