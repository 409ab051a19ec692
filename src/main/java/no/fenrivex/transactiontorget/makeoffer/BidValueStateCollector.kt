/*
 * Recomputes the total price through the view model on every bid text emission; the text itself is
 * never read.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.FlowCollector

internal class BidValueStateCollector (
    private val viewModel: MakeOfferScreenViewModel
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.updateTotalPrice()
    }
}
