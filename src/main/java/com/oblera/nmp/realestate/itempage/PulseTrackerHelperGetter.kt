/*
 * Resolves the PulseTrackerHelper from the held Koin scope anew each time it is invoked.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.scope.Scope

internal class PulseTrackerHelperGetter(private val scope: Scope) : () -> PulseTrackerHelper {
    override fun invoke() = scope.get<PulseTrackerHelper>()
}
