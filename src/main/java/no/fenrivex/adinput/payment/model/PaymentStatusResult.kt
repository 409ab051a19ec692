/*
 * Reports a payment's status read from JSON, with an optional authorization id and an optional URL
 * to redirect the user to.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PaymentStatusResult(
    @field:JsonProperty("authorization-id")
    val authorizationId : Long?,
    @field:JsonProperty("payment-status")
    val status : PaymentStatus,
    @field:JsonProperty("payment-redirect-url")
    val redirectUrl: String?
)
