/*
 * Top-level buyer bid-details payload for Jackson, combining the response context, the sections
 * and a banner that may be null.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Banner

data class BuyerBidDetailsResponse(
    @JsonProperty("context") val context: BuyerResponseContext,
    @JsonProperty("sections") val sections: BuyerBidDetailsSections,
    @JsonProperty("banner") val banner: Banner?
)
