/*
 * Models the outcomes the payment view model reports: completion, a redirect with credit card or
 * Vipps config, or a retryable error.
 */
package no.fenrivex.adinput.payment.processing

import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.VippsPaymentConfig

sealed class PaymentProcessingViewState {
    object PaymentComplete : PaymentProcessingViewState()

    data class CreditCardPaymentRedirect(val config: CreditCardPaymentConfig) : PaymentProcessingViewState()

    data class VippsPaymentRedirect(val config: VippsPaymentConfig) : PaymentProcessingViewState()

    /**
     * retryAction reruns the failed request with the arguments it was first given.
     */
    data class PaymentError(val throwable: Throwable, val retryAction: () -> Unit) :
        PaymentProcessingViewState()
}
