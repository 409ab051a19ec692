/*
 * Holds the four URLs for a card payment, read by Jackson from hyphenated keys and Serializable
 * for Java object serialization.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CreditCardPaymentConfig(
    @JsonProperty("payment-redirect-url")
    val redirectUrl: String,
    @JsonProperty("payment-cc-confirm")
    val paymentConfirmUrl: String,
    @JsonProperty("payment-cc-dummy-confirm")
    val webViewConfirmUrl: String,
    @JsonProperty("payment-cc-dummy-cancel")
    val webViewCancelUrl: String

) : Serializable
