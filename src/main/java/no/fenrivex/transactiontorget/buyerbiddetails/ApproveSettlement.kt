/*
 * Binds a settlement-approval block from JSON: the display text and the Confirmation that goes
 * with it.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Confirmation

data class ApproveSettlement(
    @JsonProperty("text") val text: String,
    @JsonProperty("confirmation") val confirmation: Confirmation
)
