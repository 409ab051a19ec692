/*
 * Supplies a PulseTrackerHelper resolved from the held Koin scope at each call, not when built.
 */
package no.fenrivex.objectpage

import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.scope.Scope

internal class PulseTrackerHelperProvider(private val scope: Scope): () -> PulseTrackerHelper {
    override fun invoke(): PulseTrackerHelper {
        return scope.get()
    }
}
