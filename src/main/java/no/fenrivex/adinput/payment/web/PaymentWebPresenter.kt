/*
 * Confirms a credit card payment and then sends the user to the ad confirmation flow. Whether the
 * service call succeeds or fails, the NEWAD tab history is replaced with a confirmation history
 * built from the ad id, order id and ad type in the state.
 */
package no.fenrivex.adinput.payment.web

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.confirmation.AdInputConfirmationScreen
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.navigator

@StabilityInferred(parameters = 0)
internal class PaymentWebPresenter(
    val state: PaymentWebState,
    private val service: AdInputOrderPaymentService
) : Presenter<PaymentWebView> {
    override var view: PaymentWebView? = null

    private var paymentSubscription: Disposable? = null

    fun confirmPayment(context: Context, confirmUrl: String) {
        // Disposing the earlier subscription first keeps at most one confirmation request active.
        paymentSubscription?.dispose()
        // Both callbacks navigate, so an error does not leave the user on the web page.
        paymentSubscription = service.confirmCreditCardPayment(confirmUrl).subscribe(
            {
                paymentCompleteGoToConfirmation(context)
            },
            {
                paymentCompleteGoToConfirmation(context)
            }
        )
    }

    override fun takeView(view: PaymentWebView) {
        this.view = view
    }

    override fun dropView() {
        // Disposing here stops a pending request from navigating after the view is dropped.
        paymentSubscription?.dispose()
        this.view = null
    }

    private fun paymentCompleteGoToConfirmation(context: Context) {
        context.navigator.setHistory(
            context,
            TabKey.NEWAD,
            AdInputConfirmationScreen.createHistory(state.adId, state.orderId, state.adType)
        )
    }
}
