/*
 * Carries a drop-down's title, whether it is selected, and the chosen reason text.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class DropDownMenuData(
    val title: String,
    val isSelected: Boolean,
    val selectedReason: String
)
