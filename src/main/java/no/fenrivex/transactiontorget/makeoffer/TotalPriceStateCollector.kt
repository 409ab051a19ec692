/*
 * When signalled true, fetches a total price estimate from the use case and stores it in the view
 * model, then clears shouldUpdateTotalPrice.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.FlowCollector


internal class TotalPriceStateCollector (
    private val viewModel: MakeOfferScreenViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {

        if (!value) {
            viewModel.shouldUpdateTotalPrice.value = false
            return
        }

        // The bid is sent only if it is valid and numeric (text 12a gives null), and an empty or
        // null shipping product is sent as null.
        viewModel.useCase.getTotalPriceEstimate(
            viewModel.adId,
            if (viewModel.bidPageState.bidState.isValid()) viewModel.bidPageState.bidState.text.toIntOrNull() else null,
            viewModel.shippingProviderPageState.shippingOption?.product.let { if (it.isNullOrEmpty()) null else it },
            viewModel.insurancePageState.insuranceProducts
        ).apply {
            if (isSuccess) {
                getOrNull()?.let {
                    val data = it.section.priceEstimate
                    data?.let { data ->
                        viewModel.initializePriceEstimateData(data)
                    }
                }
            }
            // A failure resets the estimate to null, while a success without priceEstimate changes
            // nothing.
            exceptionOrNull()?.let {
                viewModel.initializePriceEstimateData(null)
            }
        }

        viewModel.shouldUpdateTotalPrice.value = false
    }

}
