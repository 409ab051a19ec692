/*
 * Mirrors payment-initialisation results into the view model's _initPaymentTransaction holder and
 * error flag, and tracks a technical view-error event when initialisation fails.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.FlowCollector

import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState

internal class PaymentStateCollector(
    private val viewModel: MakeOfferScreenViewModel
) : FlowCollector<PaymentState<*>> {
    override suspend fun emit(value: PaymentState<*>) {
        // Values that are neither Success nor Error leave the holder and the flag unchanged.
        when (value) {
            is PaymentState.Success<*> -> {
                // The payload is rewrapped as a new Success typed for PaymentDataContainer, and
                // error is cleared so a later success resets an earlier failure.
                viewModel._initPaymentTransaction.value =
                    PaymentState.Success((value as PaymentState.Success<PaymentDataContainer>).paymentData)
                viewModel.error = false
            }

            is PaymentState.Error<*> -> {
                viewModel.error = true
                // The event is tracked before the Error is published, with the ad id as text and
                // the fixed reason technical.
                viewModel.trackPulseEvent(
                    TransactionJourneyTorgetTracking.trackViewError(
                        viewModel.adId.toString(),
                        "technical"
                    )
                )
                viewModel._initPaymentTransaction.value =
                    PaymentState.Error((value as PaymentState.Error<PaymentDataContainer>).throwable)
            }
        }
    }
}
