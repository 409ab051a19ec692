/*
 * Bundles the ad id, ad type, product parameters and verification mode for a payment; verification
 * defaults to NONE.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.android.domain.AdInType

data class PaymentParams(@field:JsonProperty val adId: Long,
                         @field:JsonProperty val adType: AdInType,
                         @field:JsonProperty val productParams: ProductParams,
                         @field:JsonProperty val paymentVerificationType: PaymentVerificationType = PaymentVerificationType.NONE): Serializable {
    /**
     * Declared outside the constructor, orderId is left out of equals, hashCode, toString and
     * copy, and stays 0 until set.
     */
    @JsonProperty
    var orderId: Long = 0
}
