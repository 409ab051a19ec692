/*
 * Pairs a description text with a Double price, both read from JSON under keys matching their
 * names.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class PaymentChoiceBreakdown(
    @field:JsonProperty(value = "description") val description: String,
    @field:JsonProperty(value = "price") val price: Double
) : Serializable
