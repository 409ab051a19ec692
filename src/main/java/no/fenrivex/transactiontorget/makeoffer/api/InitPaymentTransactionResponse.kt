package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A started payment: its transaction and the payment page the buyer is sent to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitPaymentTransactionResponse(
    @JsonProperty("transactionId") val transactionId: String,
    @JsonProperty("billingRedirectUrl") val billingRedirectUrl: String,
)
