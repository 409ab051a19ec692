/*
 * Wraps a PaymentProcessingState as a navigable screen that is rebuilt by Jackson from its single
 * state property. On declare it puts the state into the screen's Koin scope, the scope the
 * PaymentProcessingPresenter is later resolved from. That presenter is resolved lazily, wrapped
 * once in a FlowPresenterWrapper and handed out on every getPresenterInstance call.
 */
package no.fenrivex.adinput.payment.processing

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.KoinScopeComponent

class PaymentProcessingScreen @JsonCreator constructor(
    @JsonProperty private val state: PaymentProcessingState,
) : Screen<PaymentProcessingView, PaymentProcessingScreen, ViewPresenter<PaymentProcessingView, PaymentProcessingScreen>>() {

    /**
     * Convenience constructor that builds the state, so the checks in PaymentProcessingState's
     * init run here too.
     */
    constructor(
        paymentParams: PaymentParams,
        paymentMethod: PaymentMethod,
        verifiedPhoneNumber: String? = null,
    ) : this(PaymentProcessingState(paymentParams, paymentMethod, verifiedPhoneNumber))

    override fun declare() {
        super.declare()
        // Make the state available to the presenter resolved from this screen's scope
        scope.declare(state)
    }

    override fun getViewResource(): Int = R.layout.screen_payment_processing

    override fun getPresenterInstance(context: Context): ViewPresenter<PaymentProcessingView, PaymentProcessingScreen> = paymentProcessingPresenter

    /**
     * Two screens are equal when the superclass agrees and their ad ids match. Payment method and
     * phone number are ignored.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            javaClass != other?.javaClass -> false
            super.equals(other) -> {
                other as PaymentProcessingScreen
                state.paymentParams.adId == other.state.paymentParams.adId
            }
            else -> false
        }

    /**
     * Mixes in only the ad id beyond the superclass hash, matching the fields that equals
     * compares.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + state.paymentParams.adId.hashCode()

    /**
     * Resolved from this screen's own scope when it is a KoinScopeComponent, otherwise from Koin's
     * root scope.
     */
    private val paymentProcessingPresenter: ViewPresenter<PaymentProcessingView, PaymentProcessingScreen> by lazy {
        FlowPresenterWrapper(
            this,
            (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
                .get<PaymentProcessingPresenter>()
        )
    }

    override fun isBottombarVisible(): Boolean = false
}
