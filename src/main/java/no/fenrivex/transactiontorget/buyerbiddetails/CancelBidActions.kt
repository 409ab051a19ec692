/*
 * Jackson reads the JSON key cancelBid into the Action exposed as action.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class CancelBidActions(
        @JsonProperty("cancelBid") val action: Action
)
