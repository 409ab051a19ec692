package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Starts paying an order: the payment type, the link to return to, and whether the provider may
 * hand over to its own app.
 */
data class StartPaymentRequest(
    @field:JsonProperty("payment-type")
    val paymentType: String,
    @field:JsonProperty("redirect-uri")
    val redirectUri: String,
    @field:JsonProperty("include-native-query-params")
    val includeNativeQueryParams: Boolean,
)
