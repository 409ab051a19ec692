package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

/**
 * Bid actions with JSON keys accept and decline mapped onto acceptBid and declineBid; only the
 * accept action is non-null, the other three are nullable.
 */
data class BidActions(
    @JsonProperty("accept") val acceptBid: Action,
    @JsonProperty("decline") val declineBid: Action?,
    @JsonProperty("highestBid") val highestBid: HighestOrFirstBid?,
    @JsonProperty("firstBid") val firstBid: HighestOrFirstBid?
)
