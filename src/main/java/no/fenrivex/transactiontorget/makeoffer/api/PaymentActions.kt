/*
 * Holds one nullable PaymentAction per payment method, read from the JSON keys vipps, card and
 * mobilePay.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class PaymentActions(
    @JsonProperty("vipps")
    val vipps: PaymentAction?,
    @JsonProperty("card")
    val card: PaymentAction?,
    @JsonProperty("mobilePay")
    val mobilePay: PaymentAction?,
)
