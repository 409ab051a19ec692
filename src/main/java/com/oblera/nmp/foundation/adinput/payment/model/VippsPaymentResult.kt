/*
 * The ad, order and authorization ids of a finished payment; PaymentConfig's return link carries
 * the payment id under authorizationId.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class VippsPaymentResult(
    @field:JsonProperty
    val adId: Long,
    @field:JsonProperty
    val authorizationId: Long,
    @field:JsonProperty
    val orderId: Long
) : Serializable
