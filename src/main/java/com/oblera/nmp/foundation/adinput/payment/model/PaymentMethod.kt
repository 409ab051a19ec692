package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One payment choice of an order. JSON keys differ from property names, e.g. "shortcode" fills
 * paymentType and "lines" fills paymentBreakdown.
 */
data class PaymentMethod(
    @field:JsonProperty("fee")
    val fee: Double?,
    @field:JsonProperty("lines")
    val paymentBreakdown: List<PaymentChoiceBreakdown>? = listOf(),
    @field:JsonProperty("shortcode")
    val paymentType: PaymentType,
    @field:JsonProperty("heading")
    val heading: String,
    @field:JsonProperty("description")
    val subtitle: String?,
    @field:JsonProperty("total-amount")
    val totalAmount: Double = 0.0,
    @field:JsonProperty("verification-required")
    val verificationRequired: Boolean = false,
) : Serializable
