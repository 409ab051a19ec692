/*
 * Wraps a single ExtendApproval read from the JSON key "extendApproval", which adds one level of
 * nesting around it.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class ExtendApprovalAction(
    @field:JsonProperty("extendApproval")
    val extendApproval: ExtendApproval
)
