/*
 * Defines the UI actions this page can emit as data classes under one interface, so a collector
 * can branch on the concrete type.
 */
package no.fenrivex.bap.model

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * The interface is not sealed, so a when over BapUiEvent needs an else branch.
 */
interface BapUiEvent {
    data class OpenUri(val uri: String, val trackingContext: TrackingContext?) : BapUiEvent
    data class OpenContact(val contactIndex: Int, val isMyOwnAd: Boolean?) : BapUiEvent
    data class OpenDialog(val adId: String, val email: String?) : BapUiEvent
    data class NavigationEvent(val destination: NavigationDestination) : BapUiEvent
    data class OpenPhoneNumber(
        val phoneNumber: String,
        val adId: String,
        val pulseVertical: PulseVertical,
        val hasExtendedProfile: Boolean
    ) : BapUiEvent
}
