/*
 * Wraps the current dispute screen state in one immutable value for Compose.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class DisputeScreenData(
    val screenState: DisputeScreenState
)
