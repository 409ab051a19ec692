/*
 * On each buyer-details emission, posts validated transaction data through the view model, but
 * only when state is Success and screen index 3 is current; the Boolean is ignored.
 */
package no.fenrivex.transactiontorget.makeoffer

import com.talvimex.state.State

import kotlinx.coroutines.flow.FlowCollector

internal class BuyerDetailsPageStateCollector(
    private val viewModel: MakeOfferScreenViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (viewModel.state.value is State.Success && viewModel.currentScreenIndex() == 3) {
            viewModel.postInitTransactionDataValidated()
        }
    }
}
