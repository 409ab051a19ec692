/*
 * Holds a decline text and its Confirmation, bound by Jackson from the JSON keys "text" and
 * "confirmation".
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Confirmation

data class DeclineSettlement(
    @JsonProperty("text")
    val text: String,
    @JsonProperty("confirmation")
    val confirmation: Confirmation
)
