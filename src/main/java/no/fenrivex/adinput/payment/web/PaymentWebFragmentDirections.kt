/*
 * Offers the navigation actions available from the payment web screen. Each action passes its
 * arguments unchanged to the matching action in PaymentGraphDirections.
 */
package no.fenrivex.adinput.payment.web

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import no.fenrivex.adinput.PaymentGraphDirections
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.android.domain.AdInType

@StabilityInferred(parameters = 0)
class PaymentWebFragmentDirections private constructor() {
    companion object {
        fun toPaymentProcessing(
            paymentParams: PaymentParams,
            paymentMethod: PaymentMethod,
            verifiedPhoneNumber: String?
        ): NavDirections {
            return PaymentGraphDirections.toPaymentProcessing(paymentParams,paymentMethod,verifiedPhoneNumber)
        }

        fun toPaymentWeb(
            adId: Long,
            orderId: Long,
            adType: AdInType,
            config: CreditCardPaymentConfig
        ): NavDirections {
            // The parameters match the four values that PaymentWebFragmentArgs requires.
            return PaymentGraphDirections.toPaymentWeb(adId,orderId,adType,config)
        }

    }
}
