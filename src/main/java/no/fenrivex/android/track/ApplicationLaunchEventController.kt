package no.fenrivex.android.track

import java.util.concurrent.atomic.AtomicBoolean
import no.fenrivex.android.track.pulse.PulseTrackerProvider

/**
 * Sends the Pulse launch event once per app process, however often the main activity is created.
 */
class ApplicationLaunchEventController(private val pulseTrackerProvider: PulseTrackerProvider) {

    private val launchEventSent = AtomicBoolean(false)

    fun sendPulseLaunchEvent() {
        if (launchEventSent.compareAndSet(false, true)) {
            pulseTrackerProvider.sendPulseLaunchEvent()
        }
    }
}
