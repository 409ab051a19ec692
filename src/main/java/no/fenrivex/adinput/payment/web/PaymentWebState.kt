/*
 * Holds the mutable, Jackson-serialized data a payment web screen is built from: ad and order ids,
 * ad type, card payment config and an optional web view bundle.
 */
package no.fenrivex.adinput.payment.web

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.android.domain.AdInType

data class PaymentWebState(
    @field:JsonProperty var adId: Long = 0L,
    @field:JsonProperty var orderId: Long = 0L,
    @field:JsonProperty var adType: AdInType,
    @field:JsonProperty var paymentConfig: CreditCardPaymentConfig,
    @field:JsonProperty var webViewState: Bundle? = null
)
