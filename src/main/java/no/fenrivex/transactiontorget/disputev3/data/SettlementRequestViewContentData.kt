package no.fenrivex.transactiontorget.disputev3.data

import no.fenrivex.transactiontorget.ActionData

/**
 * The texts of a proposed settlement: the proposal, its approve, decline and cancel buttons, and
 * the confirmation asked before each.
 */
data class SettlementRequestViewContentData(
    val title: String = "",
    val description: String = "",
    val approveRequestButtonTitle: String = "",
    val declineRequestButtonTitle: String = "",
    val cancelRequestButtonTitle: String = "",
    val approveActionData: ActionData = ActionData(),
    val declineActionData: ActionData = ActionData(),
    val cancelActionData: ActionData = ActionData(),
)
