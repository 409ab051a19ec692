package no.fenrivex.transactiontorget.makeoffer.api

import no.fenrivex.transactiontorget.makeoffer.data.PaymentData

/**
 * Where starting the payment stands: not started, under way, started (with where to pay), or
 * failed.
 */
sealed class PaymentState {
    object Idle : PaymentState()

    object Loading : PaymentState()

    data class Success(val paymentData: PaymentData) : PaymentState() {
        /** Where the payment continues. */
        val url: String get() = paymentData.billingRedirectUrl
    }

    data class Error(val throwable: Throwable) : PaymentState()
}
