/*
 * Pairs a text string with the key "actions", which holds a single ExtendApprovalAction object
 * rather than a list.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * From a ProblemWithItem, the confirmation is therefore reached as
 * extendApproval.actions.extendApproval.confirmation.
 */
@StabilityInferred(parameters = 0)
data class ProblemWithItemExtendApproval(
    @field:JsonProperty("actions")
    val actions: ExtendApprovalAction,

    @field:JsonProperty("text")
    val text: String
)
