/*
 * Jackson-bound buyer-rights block: display text plus a read-more action nested under actions.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyerRights(
    @JsonProperty("actions")
    val actions: BuyerRightsAction,
    @JsonProperty("text")
    val text: String,
)
