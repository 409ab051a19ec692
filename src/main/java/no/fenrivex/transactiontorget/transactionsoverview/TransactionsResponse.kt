/*
 * Top-level JSON response: an optional banner plus the required sections block, mapped by Jackson
 * property names.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.transactiontorget.Banner

data class TransactionsResponse(
    @JsonProperty("banner") val banner: Banner?,
    @JsonProperty("sections") val sections: TransactionSections
)
