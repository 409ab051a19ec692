/*
 * Jackson maps JSON text and actions into this display text and cancel-bid action.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class CancelBid(
        @JsonProperty("text") val text: String,
        @JsonProperty("actions") val actions: CancelBidActions
)
