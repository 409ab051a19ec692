/*
 * Holds three URLs bound from hyphenated JSON keys; the annotations target the backing fields,
 * where Jackson reads and writes them.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CreditCardPaymentConfig(
    @field:JsonProperty("payment-redirect-url") val redirectUrl: String,
    @field:JsonProperty("payment-cc-dummy-confirm") val webViewConfirmUrl: String,
    @field:JsonProperty("payment-cc-dummy-cancel") val webViewCancelUrl: String,
) : Serializable
