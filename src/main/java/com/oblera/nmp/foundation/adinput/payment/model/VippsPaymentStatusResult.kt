/*
 * Holds a status reply read from JSON; status is a non-null PaymentStatus, while the authorization
 * id and redirect URL may be null.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class VippsPaymentStatusResult(@field:JsonProperty("authorization-id") val authorizationId: Long?,
                                    @field:JsonProperty("payment-status") val status: PaymentStatus,
                                    @field:JsonProperty("payment-redirect-url") val redirectUrl: String?)
