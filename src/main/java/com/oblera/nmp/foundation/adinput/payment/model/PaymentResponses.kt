package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The payment choices of an order, with its product lines and total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentMethodsResult(
    @field:JsonProperty("order-id")
    val orderId: Long = 0,
    @field:JsonProperty("payment-choices")
    val paymentMethods: List<PaymentMethod> = emptyList(),
    @field:JsonProperty("order-lines")
    val orderLines: List<PaymentOrderLine> = emptyList(),
    @field:JsonProperty("total-amount")
    val totalAmount: Double = 0.0,
)

/**
 * A started payment: its id and where the user continues paying.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPaymentResult(
    @field:JsonProperty("payment-id")
    val paymentId: Long,
    @field:JsonProperty("payment-redirect-url")
    val paymentRedirectURL: String,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentStatusResult(
    @field:JsonProperty("payment-id")
    val paymentId: Long,
    @field:JsonProperty("payment-status")
    val paymentStatus: PaymentStatus,
)
