package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Bid on a seller's ad, read from JSON; amount and status arrive as preformatted strings, and only
 * shipping is nullable.
 */
data class Bid(
    @JsonProperty("transactionId") val transactionId: String,
    @JsonProperty("amountString") val amountString: String,
    @JsonProperty("buyer") val buyer: Person,
    @JsonProperty("actions") val actions: BidActions,
    @JsonProperty("statusString") val statusString: String,
    @JsonProperty("shipping") val shipping: Shipping?
)
