/*
 * Holds one payment option read from JSON: its kind, heading, fee, price lines, total, the URL to
 * pay at and optional verification URLs.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Serializable, so a whole option can be stored or handed on; type comes from the JSON key
 * "shortcode" and paymentBreakdown from "lines".
 */
data class PaymentMethod(
    @field:JsonProperty("fee")
    val fee: Double?,
    @field:JsonProperty("lines")
    val paymentBreakdown: List<PaymentChoiceBreakdown>? = listOf(),
    @field:JsonProperty("shortcode")
    val type: PaymentType,
    @field:JsonProperty("heading")
    val heading: String,
    @field:JsonProperty("description")
    val description: String?,
    @field:JsonProperty("total-amount")
    val totalAmount: Double = 0.0,
    @field:JsonProperty("payment-url")
    val paymentUrl: String,
    @field:JsonProperty("verification")
    val verificationTarget: VerificationTarget?
) : Serializable
