/*
 * Sets up tracking through PulseTrackerProvider, then launches a coroutine at construction. That
 * coroutine assigns pulseTracker the result of updating it with a PulseConsentsTransform over the
 * same consent store. Until that coroutine runs, the earlier value stays in place.
 */
package no.fenrivex.android.track.pulse

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseClientIdsTransform
import no.fenrivex.android.track.PulseTrackerConfiguration
import no.fenrivex.android.track.pulse.consent.PulseConsentsTransform
import no.fenrivex.androidprivacy.consent.ConsentStore

class ToriPulseTrackerProvider(
    private val consentStore: ConsentStore,
    configuration: PulseTrackerConfiguration,
    context: Context,
    pulseClientIdsTransform: PulseClientIdsTransform,
    workDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PulseTrackerProvider(
    configuration,
    consentStore,
    context,
    pulseClientIdsTransform,
) {

    /**
     * The dispatcher defaults to Dispatchers.IO, which keeps the update off the constructing
     * thread.
     */
    private val coroutineScope = CoroutineScope(workDispatcher)

    init {
        coroutineScope.launch {
            pulseTracker = pulseTracker.update(PulseConsentsTransform(consentStore))
        }
    }
}
