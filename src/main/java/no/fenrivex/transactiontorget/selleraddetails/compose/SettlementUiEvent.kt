package no.fenrivex.transactiontorget.selleraddetails.compose

/**
 * The seller's answer to a proposed settlement, or withdrawing their own.
 */
enum class SettlementUiEvent {
    AcceptSettlement,
    DeclineSettlement,
    CancelSettlement,
}
