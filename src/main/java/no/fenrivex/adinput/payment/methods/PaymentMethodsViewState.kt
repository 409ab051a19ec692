/*
 * Sealed set of two screen states: payment methods with their order id, or an order error with a
 * retry callback.
 */
package no.fenrivex.adinput.payment.methods

import no.fenrivex.adinput.payment.model.PaymentMethod

sealed class PaymentMethodsViewState {

    data class PaymentMethods(
        val methods: List<PaymentMethod>,
        val orderId: Long,
    ) : PaymentMethodsViewState()

    data class OrderError(val throwable: Throwable, val retryAction: () -> Unit) : PaymentMethodsViewState()
}
