/*
 * Holds a payment redirect url read from JSON, plus a separately settable order id.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class VippsPaymentConfig(
    @field:JsonProperty("payment-redirect-url")
    val redirectUrl: String
) : Serializable {
    /**
     * Outside the constructor, so it stays 0 unless assigned later.
     */
    @JsonProperty
    var orderId: Long = 0L
}
