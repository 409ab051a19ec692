/*
 * Bundles the strings, link and ordered Step list that a dispute content view displays; every
 * field must be passed, since none has a default.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.Step

@StabilityInferred(parameters = 0)
data class DisputeViewContentData(
    val title: String,
    val buyerRightsText: String,
    val readMoreUnderlineText: String,
    val readMoreLink: String,
    val steps: List<Step>,
    val extendApprovalText: String,
    val extendApprovalActionText: String
)
