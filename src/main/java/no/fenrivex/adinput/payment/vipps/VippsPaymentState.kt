/*
 * Serializable payment state: the screen sets either config or result, adId defaults to -1, and
 * the presenter fills in orderId once it is known.
 */
package no.fenrivex.adinput.payment.vipps

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.payment.model.VippsPaymentConfig
import no.fenrivex.adinput.payment.model.VippsPaymentResult

data class VippsPaymentState(
    @field:JsonProperty var paymentConfig: VippsPaymentConfig? = null,
    @field:JsonProperty var paymentResult: VippsPaymentResult? = null,
    @field:JsonProperty var adId: Long = -1L,
    @field:JsonProperty var orderId: Long = 0L
)
