package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One product line of an order, with its price including VAT.
 */
data class PaymentOrderLine(
    @field:JsonProperty("description")
    val description: String,
    @field:JsonProperty("amount-with-vat")
    val amountWithVat: Double,
) : Serializable
