/*
 * Carries an order id and its payment methods read from JSON; the constructor defaults them to 0
 * and an empty list.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

class PaymentOrderResult(
        @JsonProperty(value = "order-id") val orderId: Long = 0,
        @JsonProperty(value = "payment-choices") val paymentChoices: List<PaymentMethod> = listOf()
)
