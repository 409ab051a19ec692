/*
 * Carries only the original amount as a preformatted string, read from the JSON key
 * "originalAmountString".
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class Discount(
    @JsonProperty("originalAmountString")
    val originalAmountString: String
)
