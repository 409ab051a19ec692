/*
 * On each shipping-page emission, posts validated transaction data through the view model, but
 * only when state is Success and screen index 4 is current; the Boolean is ignored.
 */
package no.fenrivex.transactiontorget.makeoffer

import com.talvimex.state.State

import kotlinx.coroutines.flow.FlowCollector

internal class ShippingProviderPageStateCollector (
    private val viewModel: MakeOfferScreenViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (viewModel.state.value is State.Success && viewModel.currentScreenIndex() == 4) {
            viewModel.postInitTransactionDataValidated()
        }
    }

}
