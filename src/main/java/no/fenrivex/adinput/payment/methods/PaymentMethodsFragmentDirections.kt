/*
 * Lists the navigation actions leaving the payment-method screen; each one passes its arguments
 * unchanged to the matching action in PaymentGraphDirections. The private constructor means the
 * companion functions are the only entry points.
 */
package no.fenrivex.adinput.payment.methods

import androidx.navigation.NavDirections

import no.fenrivex.adinput.PaymentGraphDirections
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.android.domain.AdInType

class PaymentMethodsFragmentDirections private constructor() {
    companion object {
        /**
         * verifiedPhoneNumber may be null and is forwarded as it is.
         */
        fun toPaymentProcessing(
            paymentParams: PaymentParams,
            paymentMethod: PaymentMethod,
            verifiedPhoneNumber: String?
        ): NavDirections = PaymentGraphDirections.toPaymentProcessing(paymentParams, paymentMethod, verifiedPhoneNumber)

        fun toPaymentWeb(
            adId: Long,
            orderId: Long,
            adType: AdInType,
            config: CreditCardPaymentConfig
        ): NavDirections = PaymentGraphDirections.toPaymentWeb(adId, orderId, adType, config)
    }
}
