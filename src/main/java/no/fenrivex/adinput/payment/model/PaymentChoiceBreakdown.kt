/*
 * One described price line of a payment choice, Serializable, with the price held as a Double.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class PaymentChoiceBreakdown(
    @JsonProperty("description")
    val description: String,
    @JsonProperty("price")
    val price: Double
) : Serializable
