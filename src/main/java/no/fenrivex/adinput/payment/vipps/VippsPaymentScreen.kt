/*
 * Describes the payment screen, whose only serialized field is the payment state, built from a
 * config plus ad id or from a returned result. declare puts that state into the screen's scope so
 * the presenter can be resolved with it. The presenter is looked up and wrapped once, and resume
 * calls are passed to it.
 */
package no.fenrivex.adinput.payment.vipps

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.VippsPaymentConfig
import no.fenrivex.adinput.payment.model.VippsPaymentResult
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

class VippsPaymentScreen @JsonCreator constructor(
    @field:JsonProperty private val state: VippsPaymentState
) : Screen<VippsPaymentView, VippsPaymentScreen, ViewPresenter<VippsPaymentView, VippsPaymentScreen>>() {

    /**
     * Start path: the presenter will open the config's redirect URL.
     */
    constructor(config: VippsPaymentConfig, adId: Long) : this(
        VippsPaymentState(paymentConfig = config, adId = adId)
    )

    /**
     * Return path: the presenter checks the status of the result's order, and the ad id comes from
     * the result.
     */
    constructor(result: VippsPaymentResult) : this(
        VippsPaymentState(paymentResult = result, adId = result.adId)
    )

    override fun getViewResource(): Int = R.layout.screen_vipps_payment

    override fun declare() {
        super.declare()
        // allowOverride lets this state take the place of one already declared in the scope.
        scope.declare(
            instance = state,
            secondaryTypes = emptyList(),
            allowOverride = true
        )
    }

    /**
     * Lazy, so every getPresenterInstance call returns the same wrapper.
     */
    private val vippsPaymentPresenter by lazy {
        val presenter = this@VippsPaymentScreen.scope.get<Presenter<VippsPaymentView>>(VippsPaymentPresenter::class)
        FlowPresenterWrapper(this@VippsPaymentScreen, presenter)
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<VippsPaymentView, VippsPaymentScreen> {
        return vippsPaymentPresenter
    }

    override fun onResume() {
        scope.get<VippsPaymentPresenter>().onResume()
    }

    override fun isBottombarVisible(): Boolean = false
}
