/*
 * Keeps the Pulse tracker's user in step with the login state. The user is set at construction
 * from the current state. After that it switches between the spidUserId and anonymous only when
 * the observed state differs from the last one seen.
 */
package no.fenrivex.android.track

import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo

open class PulseLoginTracker(
    private val pulseTrackerProvider: PulseTrackerProvider,
    private val spidInfo: SpidInfo,
    loginState: LoginState
) {
    private var loggedIn: Boolean = false

    init {
        loggedIn = loginState.isLoggedIn()

        if (loggedIn) {
            pulseTrackerProvider.setUser(spidInfo.spidUserId.toString())
        } else {
            pulseTrackerProvider.setUserAnonymous()
        }

        loginState.observeOnMain {
            // Repeated emissions of the same state are ignored, so setUser or setUserAnonymous is
            // not called twice in a row.
            if (loggedIn != it) {
                if (it) {
                    pulseTrackerProvider.setUser(spidInfo.spidUserId.toString())
                } else {
                    pulseTrackerProvider.setUserAnonymous()
                }
                loggedIn = it
            }
        }
    }
}
