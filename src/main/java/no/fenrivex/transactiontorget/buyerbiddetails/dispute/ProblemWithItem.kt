/*
 * Groups a title string with Details, BuyerRights and a ProblemWithItemExtendApproval, read from
 * the keys "title", "details", "buyerRights" and "extendApproval".
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Here the JSON key "extendApproval" maps to ProblemWithItemExtendApproval, not to ExtendApproval.
 */
@StabilityInferred(parameters = 0)
data class ProblemWithItem(
    @field:JsonProperty("title")
    val title: String,

    @field:JsonProperty("details")
    val details: Details,

    @field:JsonProperty("buyerRights")
    val buyerRights: BuyerRights,

    @field:JsonProperty("extendApproval")
    val extendApproval: ProblemWithItemExtendApproval
)
