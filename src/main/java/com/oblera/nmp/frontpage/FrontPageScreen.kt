/*
 * Defines the front page screen. It holds a FrontPageState that is serialized with the screen and
 * declares that state and the dialog state in its scope, so FrontPagePresenter can be injected
 * with them. It also supplies the layout and a wrapped presenter.
 */
package com.oblera.nmp.frontpage

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.recommendationsapi.model.DiscoveryResult

class FrontPageScreen() :
    Screen<FrontPageView, FrontPageScreen, ViewPresenter<FrontPageView, FrontPageScreen>>() {

    constructor(isObjectPage: Boolean) : this() {
        state.isObjectPage = isObjectPage
    }

    /**
     * Sets the state before any presenter exists. selected is a one-shot scroll position that the
     * presenter consumes.
     */
    constructor(
        isObjectPage: Boolean,
        discoveryResult: DiscoveryResult?,
        selected: Int
    ) : this() {
        state.isObjectPage = isObjectPage
        state.discoveryResult = discoveryResult
        state.selected = selected
    }

    /**
     * Marked for Jackson serialization along with the screen, so cached results and flags travel
     * with it.
     */
    @JsonProperty
    val state = FrontPageState()

    /**
     * Created on first request, giving one presenter per screen instance.
     */
    private val frontPagePresenter: ViewPresenter<FrontPageView, FrontPageScreen> by lazy {
        FlowPresenterWrapper(
            this,
            scope.get<FrontPagePresenter>()
        )
    }

    override fun declare() {
        super.declare()
        // Makes the dialog state and the screen state injectable within this screen's scope
        scope.declare(DialogStateContainer(dialogState))
        scope.declare(state)
    }

    override fun getViewResource(): Int = R.layout.frontpage_view

    override fun getPresenterInstance(context: Context): ViewPresenter<FrontPageView, FrontPageScreen> =
        frontPagePresenter

    override fun scrollToTop() {
        // Does nothing when no view is attached.
        presenter.view?.scrollTo(0, 0)
    }
}
