/*
 * Keeps the SMS verification view while it is attached and, once verification completes, picks the
 * follow-up handler from the payment type in the shared state. The view is non-null only between
 * takeView and dropView.
 */
package no.fenrivex.adinput.verify.sms

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.adinput.verify.onFreePaymentVerified
import no.fenrivex.adinput.verify.onPaymentMethodVerified
import no.fenrivex.android.navigation.finnflow.Presenter

@StabilityInferred(parameters = 0)
class SmsVerificationPresenter(
    val state: SmsVerificationState
) : Presenter<SmsVerificationView> {

    override var view: SmsVerificationView? = null

    override fun dropView() {
        view = null
    }

    override fun takeView(view: SmsVerificationView) {
        this.view = view
    }

    fun isSmsPayment(): Boolean = state.paymentMethod.type == PaymentType.SMS

    fun onVerificationComplete(context: Context) {
        // FREE skips the payment method and phone number; every other type, SMS included, goes to
        // onPaymentMethodVerified.
        if (state.paymentMethod.type == PaymentType.FREE) {
            onFreePaymentVerified(context, state.paymentParams)
        }
        else {
            onPaymentMethodVerified(context, state.paymentMethod, state.paymentParams, state.phoneNumber)
        }
    }

}
