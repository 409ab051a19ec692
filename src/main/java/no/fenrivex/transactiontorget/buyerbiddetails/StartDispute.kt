/*
 * Jackson-mapped wrapper whose "actions" object carries the raise-dispute action.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class StartDispute(
    @JsonProperty("actions")
    val actions: StartDisputeAction,
)
