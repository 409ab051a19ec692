/*
 * Carries an order read from JSON: its id, amount with VAT, whether it is completed, a price label
 * and the payment methods the user can choose from.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

class PaymentOrderResult (
    @JsonProperty("order-id")
    val orderId : Long =0,
    @JsonProperty("amount-with-vat")
    val amountWithVat: Double =0.0,
    @JsonProperty("is-completed")
    val isCompleted : Boolean = false,
    @JsonProperty("price-label")
    val priceLabel : String,
    @JsonProperty("payment-choices")
    val paymentChoices: List<PaymentMethod> = emptyList(),
)
