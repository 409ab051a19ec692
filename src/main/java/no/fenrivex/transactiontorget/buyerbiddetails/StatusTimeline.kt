/*
 * Holds a titled list of TransactionStep entries read from the "title" and "steps" JSON keys, in
 * array order.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.TransactionStep

data class StatusTimeline(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("steps")
    val steps: List<TransactionStep>,
)
