/*
 * Defines the three outcomes the payment view model emits: a started payment with its config, a
 * received status, or a failure that holds the error and a lambda that reruns the failed call.
 */
package com.oblera.nmp.foundation.adinput.payment.processing

import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus

internal sealed class PaymentProcessingViewState {
    data class PaymentStarted(val paymentConfig: PaymentConfig) : PaymentProcessingViewState()
    data class PaymentStatusReceived(val paymentId: Long, val paymentStatus: PaymentStatus) : PaymentProcessingViewState()
    data class PaymentRequestFailure(val throwable: Throwable, val retryAction: () -> Unit) : PaymentProcessingViewState()
}
