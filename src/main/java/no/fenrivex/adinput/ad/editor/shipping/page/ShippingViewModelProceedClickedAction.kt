/*
 * Sends the tracking events for the shipping page's proceed click, then navigates. Provider,
 * address, next-button and package-size events are tracked in that order, and every track call
 * runs before goBack or proceed.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.ad.editor.shipping.api.DeliveryState
import no.fenrivex.android.track.pulse.event.PulseIntent

internal class ShippingViewModelProceedClickedAction(private val deliveryState: DeliveryState, private val viewModel: ShippingViewModel) {
    suspend operator fun invoke() {
        // With a null shippingInfo only provider tracking is skipped, and the remaining events
        // still fire.
        deliveryState.shippingInfo?.let {
            viewModel.pulseTrackerHelper.track(
                AdInputTracking.trackShippingProviders(
                    viewModel.adId,
                    it.selectedProducts,
                ),
            )
        }
        viewModel.pulseTrackerHelper.track(AdInputTracking.trackAddressFilledOut(viewModel.adId))
        viewModel.pulseTrackerHelper.track(
            AdInputTracking.trackNextButtonClicked(
                deliveryState.shipping,
                viewModel.adId.toString(),
                viewModel.editMode,
                deliveryState.shippingInfo?.size ?: "",
            ),
        )
        viewModel.pulseTrackerHelper.track(
            AdInputTracking.trackClickShippingPackageSize(
                deliveryState.shippingInfo?.size ?: "",
                viewModel.adId,
                PulseIntent.Confirm,
            ),
        )
        if (viewModel.editMode) viewModel.goBack() else viewModel.proceed()
    }
}
