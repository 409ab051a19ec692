/*
 * Screen in the navigation flow that Jackson can rebuild from its saved MyTransactionsState, and
 * that supplies a layout and a presenter. declare() puts that state into the screen's Koin scope,
 * so anything later resolved from that scope can get the same instance. The presenter is built
 * only on first request and then wrapped, so it can take part in the flow.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.transactiontorget.R

import org.koin.core.component.KoinScopeComponent

class MyTransactionsScreen @JsonCreator constructor(
    @field:JsonProperty private val state: MyTransactionsState
) : Screen<MyTransactionsView, MyTransactionsScreen, ViewPresenter<MyTransactionsView, MyTransactionsScreen>>() {

    /**
     * A screen created without arguments starts with a fresh, default state.
     */
    constructor() : this(MyTransactionsState())

    override fun getViewResource(): Int = R.layout.my_transactions_screen

    /**
     * Lazy, so the scope lookup and wrapping happen once, on the first getPresenterInstance call,
     * and the same wrapper is returned afterwards.
     */
    private val myTransactionsPresenter: ViewPresenter<MyTransactionsView, MyTransactionsScreen> by lazy {
        // Falls back to the root Koin scope when this screen is not a KoinScopeComponent.
        val scope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
        val presenter: Presenter<MyTransactionsView> =
            scope.get<MyTransactionsPresenter>()
        FlowPresenterWrapper(this, presenter)
    }

    override fun declare() {
        super<Screen>.declare()
        // Registers this screen's own state object after the base declarations, not a new copy.
        scope.declare<MyTransactionsState>(instance = state)
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<MyTransactionsView, MyTransactionsScreen> {
        return myTransactionsPresenter
    }

}
