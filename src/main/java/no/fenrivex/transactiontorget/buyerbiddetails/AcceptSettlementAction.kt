/*
 * Wraps the view model's settlement acceptance as a no-argument callback.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

internal class AcceptSettlementAction(private val viewModel: BuyerStatusViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.acceptSettlement()
    }
}
