/*
 * Provides navigation actions from the payment processing screen by forwarding to
 * PaymentGraphDirections, so the returned NavDirections come from that graph-level class.
 */
package no.fenrivex.adinput.payment.processing

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import no.fenrivex.adinput.PaymentGraphDirections
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.android.domain.AdInType

@StabilityInferred(parameters = 0)
class PaymentProcessingFragmentDirections private constructor() {
    companion object {
        /**
         * Passes the same three values that PaymentProcessingFragmentArgs later reads back.
         */
        fun toPaymentProcessing(
            paymentParams: PaymentParams,
            paymentMethod: PaymentMethod,
            verifiedPhoneNumber: String?
        ): NavDirections =
            PaymentGraphDirections.toPaymentProcessing(paymentParams, paymentMethod,
                verifiedPhoneNumber)

        /**
         * Forwards the ad id, order id, ad type and card config unchanged.
         */
        fun toPaymentWeb(
            adId: Long,
            orderId: Long,
            adType: AdInType,
            config: CreditCardPaymentConfig
        ): NavDirections = PaymentGraphDirections.toPaymentWeb(adId, orderId, adType, config)
    }
}
