/*
 * Pairs a section title with the Fees object read from the "fees" JSON key.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class TransactionCosts(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("fees")
    val fees: Fees,
)
