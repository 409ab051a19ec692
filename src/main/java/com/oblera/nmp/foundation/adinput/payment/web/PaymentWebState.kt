/*
 * Mutable state for the payment web screen, with each field marked for Jackson. adId and orderId
 * default to 0, and webViewState defaults to null.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.android.domain.AdInType

/**
 * As a data class, equality and copy cover all five fields, including the Bundle.
 */
public data class PaymentWebState
    constructor(
      @field:JsonProperty var adId: Long = 0,
      @field:JsonProperty var orderId: Long = 0,
      @field:JsonProperty var adType: AdInType,
      @field:JsonProperty var paymentConfig: CreditCardPaymentConfig,
      @field:JsonProperty var webViewState: Bundle? = null,
    )
