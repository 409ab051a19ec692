/*
 * Wraps the view model's load call as a no-argument callback.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

internal class LoadAction(private val viewModel: BuyerStatusViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.load()
    }
}
