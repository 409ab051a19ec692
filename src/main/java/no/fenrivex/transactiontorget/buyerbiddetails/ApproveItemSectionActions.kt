/*
 * Holds the single approveItem Action, read from the JSON key "approveItem".
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class ApproveItemSectionActions(
    @JsonProperty("approveItem") val approveItem: Action
)
