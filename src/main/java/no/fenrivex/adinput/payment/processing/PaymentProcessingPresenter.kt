/*
 * Holds a PaymentProcessingState and moves the ad-input payment flow on from it. The two instance
 * methods replace the top screen with a card web-payment or Vipps screen built from the state's
 * payment parameters. The companion method rebuilds the NEWAD tab's history around the
 * confirmation screen. The view is only stored between takeView and dropView, and nothing here
 * reads it.
 */
package no.fenrivex.adinput.payment.processing

import android.content.Context
import no.fenrivex.adinput.confirmation.AdInputConfirmationScreen
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VippsPaymentConfig
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.getNavigator

@Suppress("EmptyDefaultConstructor")
class PaymentProcessingPresenter(val state: PaymentProcessingState) : Presenter<PaymentProcessingView> {
    /**
     * Null whenever no view is attached, that is before takeView and after dropView.
     */
    override var view: PaymentProcessingView? = null

    fun getParams() = state.paymentParams

    override fun takeView(view: PaymentProcessingView) {
        this.view = view
    }

    override fun dropView() {
        this.view = null
    }

    fun goToCreditCardWebPayment(context: Context, config: CreditCardPaymentConfig) {
        // Replaces the top screen rather than pushing a new one, so the processing screen is
        // swapped out in place.
        getNavigator(context)
            .replaceTop(
                context,
                AdInputScreens.PaymentWeb(
                    getParams().adId,
                    getParams().orderId,
                    getParams().adType,
                    config
                ),
                Direction.REPLACE
            )
    }

    /**
     * Unlike the card route, only the ad id is passed on from the params, next to the Vipps
     * config.
     */
    fun goToVippsPayment(context: Context, config: VippsPaymentConfig) {
        getNavigator(context)
            .replaceTop(
                context,
                AdInputScreens.VippsPaymentPre(
                    config,
                    state.paymentParams.adId
                ),
                Direction.REPLACE
            )
    }

    companion object {
        /**
         * Lives in the companion so it can run without a presenter or state, taking the
         * PaymentParams directly.
         */
        fun paymentCompleteGoToConfirmation(context: Context, params: PaymentParams) {
            val history = AdInputConfirmationScreen.createHistory(
                params.adId,
                params.orderId,
                params.adType
            )
            // Sets the NEWAD tab's whole history to the list built above, instead of navigating
            // from the current screen.
            getNavigator(context).setHistory(context, TabKey.NEWAD, history)
        }
    }
}
