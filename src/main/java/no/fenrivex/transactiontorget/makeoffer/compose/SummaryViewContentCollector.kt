/*
 * Handles payment states emitted by a flow. On success it opens the billing redirect URL through
 * the supplied callback, then resets the view model's payment-initiation state. Every other state
 * is ignored.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState

private class SummaryViewContentCollector(private val openExternalLink: (String) -> Unit, private val viewModel: MakeOfferScreenViewModel) : FlowCollector<PaymentState> {
    override suspend fun emit(paymentState: PaymentState)
    {
        if (paymentState is PaymentState.Success) {
            openExternalLink(paymentState.paymentData.billingRedirectUrl)
            // Runs only after the link has been handed to the callback, so the state is cleared
            // once the success has been acted on.
            viewModel.resetInitPaymentTransactionState()
        }
    }
}
