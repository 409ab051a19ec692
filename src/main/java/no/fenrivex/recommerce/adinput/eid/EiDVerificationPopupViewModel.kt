package no.fenrivex.recommerce.adinput.eid

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.AdInputTracking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The popup asking a seller to verify with eID: tracks the popup and the choice, and tells the
 * fragment where to go.
 */
class EiDVerificationPopupViewModel(
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    sealed interface NavigationEvent {
        data object StartEiDVerification : NavigationEvent

        data object GoBack : NavigationEvent
    }

    // One buffered event, so a choice made before collection starts is not lost.
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvents.asSharedFlow()

    fun logEidVerificationConfirmationLaunchEvent(adId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackEidVerificationConfirmationView(adId))
    }

    fun startEiDVerification(adId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackProceedToEidVerificationFlow(adId))
        _navigationEvents.tryEmit(NavigationEvent.StartEiDVerification)
    }

    fun goBack(adId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackCancelEidVerificationFlow(adId))
        _navigationEvents.tryEmit(NavigationEvent.GoBack)
    }
}
