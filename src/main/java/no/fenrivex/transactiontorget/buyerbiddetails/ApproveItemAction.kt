/*
 * Wraps the view model's item approval as a no-argument callback.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

internal class ApproveItemAction(private val viewModel: BuyerStatusViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.approveItem()
    }
}
