/*
 * Holds the one read-more action under BuyerRights' actions key.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyerRightsAction(
    @JsonProperty("readMore")
    val readMore: ReadMore,
)
