/*
 * Decides for each screen the flow shows whether the back button is hidden, and passes that choice
 * to the view model.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.FlowCollector

import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState

internal class ScreenStateCollector (
    private val viewModel: MakeOfferScreenViewModel
): FlowCollector<ScreenState?> {
    override suspend fun emit(value: ScreenState?) {
        // Hidden for BidView outside edit mode, BuyerDetailsView in buy-now outside edit mode,
        // ShippingProviderView in buy-now with buyer info outside edit mode, InsuranceView in
        // buy-now outside edit mode with exactly one shipping provider, and SummaryView always.
        // For example, InsuranceView with two providers or null page data gives false, and a null
        // screen gives false.
        val isBackButtonHidden = if (value is ScreenState.BidView && !viewModel.isEditMode) {true} else
            if (value is ScreenState.BuyerDetailsView &&
                viewModel.isBuyNow && !viewModel.isEditMode) {true} else
                if (value is ScreenState.ShippingProviderView &&
                    viewModel.isBuyNow && viewModel.buyerDetailsPageState.isBuyerInfoAvailable && !viewModel.isEditMode) {true} else
                    if (value is ScreenState.InsuranceView &&
                        viewModel.isBuyNow && !viewModel.isEditMode &&
                        viewModel.makeOfferPageData?.shippingProviders?.size == 1) {true} else
                        if (value is ScreenState.SummaryView) {true} else false

        viewModel.hideBackButton(isBackButtonHidden)
    }
}
