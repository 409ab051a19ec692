/*
 * Defines the flow screen for picking a payment method, which Jackson can rebuild from its single
 * state field. When the screen declares its scope, it registers that state there, so objects
 * resolved from the scope can receive it. The presenter is taken from the same scope on first use
 * and wrapped in a FlowPresenterWrapper. Equality and hashing combine the superclass result with
 * the ad id only.
 */
package no.fenrivex.adinput.payment.methods

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

class PaymentMethodsScreen @JsonCreator constructor(@field:JsonProperty val state: PaymentMethodsState) :
    Screen<PaymentMethodsView, PaymentMethodsScreen, ViewPresenter<PaymentMethodsView, PaymentMethodsScreen>>() {

    /**
     * Lazy, so the presenter is resolved from the scope only on the first getPresenterInstance
     * call, and that same wrapper is returned on every later call.
     */
    private val paymentMethodPresenter: ViewPresenter<PaymentMethodsView, PaymentMethodsScreen> by lazy {
        val presenter: Presenter<PaymentMethodsView> =
            scope.get<PaymentMethodsPresenter>()
        FlowPresenterWrapper(this, presenter)
    }

    /**
     * Starts from a fresh state with no payment methods and an orderId of 0.
     */
    constructor(paymentParams: PaymentParams) : this(PaymentMethodsState(paymentParams))

    override fun declare() {
        super.declare()
        // Makes the state injectable from this screen's scope
        scope.declare(instance = state)
    }

    override fun getViewResource(): Int =
        R.layout.screen_payment_methods

    override fun getPresenterInstance(context: Context): ViewPresenter<PaymentMethodsView, PaymentMethodsScreen> =
        paymentMethodPresenter

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as PaymentMethodsScreen

        // Only the ad id is compared, so two screens for the same ad are equal even when their
        // payment methods or orderId differ.
        if (state.paymentParams.adId != other.state.paymentParams.adId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Uses the same fields as equals, keeping equal screens at equal hash codes.
        result = 31 * result + state.paymentParams.adId.hashCode()
        return result
    }

    override fun isBottombarVisible(): Boolean = false
}
