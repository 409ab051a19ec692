/*
 * Mutable screen state; only paymentParams is marked for Jackson, while the method list and
 * orderId start as null and 0.
 */
package no.fenrivex.adinput.payment.methods

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams

data class PaymentMethodsState(
    @field:JsonProperty
    var paymentParams: PaymentParams,

    var paymentMethods: List<PaymentMethod>? = null,

    var orderId: Long = 0L
)
