/*
 * Wraps the view model's delivery confirmation as a no-argument callback.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

internal class ConfirmDeliveryAction(private val viewModel: BuyerStatusViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.confirmDelivery()
    }
}
