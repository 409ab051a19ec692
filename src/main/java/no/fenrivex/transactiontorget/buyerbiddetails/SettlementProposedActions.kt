/*
 * Groups the three settlement actions; each one is nullable, so a payload may leave out any of
 * them.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class SettlementProposedActions(
    @JsonProperty("approve")
    val approve: ApproveSettlement?,
    @JsonProperty("decline")
    val decline: DeclineSettlement?,
    @JsonProperty("cancel")
    val cancel: CancelSettlement?,
)
