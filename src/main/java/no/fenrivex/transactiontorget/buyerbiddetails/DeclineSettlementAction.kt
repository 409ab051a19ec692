/*
 * Wraps the view model's settlement decline as a no-argument callback for UI handlers.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

internal class DeclineSettlementAction(private val viewModel: BuyerStatusViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.declineSettlement()
    }
}
