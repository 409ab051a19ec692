package com.oblera.nmp.foundation.adinput.payment.processing

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType

/**
 * One payment of an order. paymentId is 0 until the payment has been started.
 */
data class PaymentProcessingState(
    @JsonProperty val adId: Long,
    @JsonProperty val orderId: Long,
    @JsonProperty val adType: AdInType,
    @JsonProperty val paymentType: PaymentType,
    @JsonProperty var paymentId: Long = 0,
    @JsonProperty var paymentStatus: PaymentStatus = PaymentStatus.NOT_STARTED,
) {
    /**
     * The web view's saved state; it lives only as long as this state object.
     */
    @JsonIgnore
    var webViewState: Bundle? = null

    /**
     * The payment id once a payment has been started, otherwise null.
     */
    @get:JsonIgnore
    val validPaymentId: Long?
        get() = paymentId.takeIf { it > 0 }
}
