/*
 * Models the two outcomes the payment-methods screen can receive: a failure with its throwable and
 * a retry callback, or the loaded methods, order lines, order id and total.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentOrderLine

sealed class PaymentMethodsViewState {

    data class PaymentMethodsError(val throwable: Throwable, val retryAction: () -> Unit) :
        PaymentMethodsViewState()

    data class PaymentMethodsSuccess(
        val methods: List<PaymentMethod>,
        val orderLines: List<PaymentOrderLine>,
        val orderId: Long,
        val totalAmount: Double
    ) : PaymentMethodsViewState()

}
