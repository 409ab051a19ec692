/*
 * Adapts the view model's event tracking into a one-argument callback that forwards each Pulse
 * event unchanged.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import no.fenrivex.android.track.pulse.event.PulseEvent

internal class TrackEventAction(private val viewModel: BuyerStatusViewModel) : (PulseEvent) -> Unit {
    override fun invoke(pulseEvent: PulseEvent) {
        this.viewModel.trackEvent(pulseEvent)
    }
}
