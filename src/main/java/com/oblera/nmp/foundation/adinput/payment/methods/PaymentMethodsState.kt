/*
 * Mutable holder for one order's payment data: the chosen payment type, ad and order ids, ad type,
 * offered methods, order lines and total. It starts empty, zero or UNKNOWN.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentOrderLine
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.domain.AdInType

data class PaymentMethodsState(
    @field:JsonProperty
    var selectedPaymentType: PaymentType? = null,
    var adId: Long = 0,
    var orderId: Long = 0,
    var adType: AdInType = AdInType.UNKNOWN,
    var paymentMethods: List<PaymentMethod>? = null,
    var orderLines: List<PaymentOrderLine>? = null,
    var totalAmount: Double = 0.0
)
