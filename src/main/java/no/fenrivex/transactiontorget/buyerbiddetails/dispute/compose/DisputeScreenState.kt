/*
 * Dispute screens, each paired with a fixed numeric index from zero.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

enum class DisputeScreenState(val screenIndex: Int) {
    MainView(0), ReasonView(1), ChooseReasonView(2)
}
