/*
 * Wraps the view model's settlement withdrawal as a no-argument callback for UI handlers.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

internal class WithdrawSettlementAction(private val viewModel: BuyerStatusViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.withdrawSettlement()
    }
}
