/*
 * Supplies a PulseTrackerHelper on demand by resolving it from the Koin scope given at
 * construction.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.scope.Scope

internal class PulseTrackerHelperInjector(private val scope: Scope): Function0<PulseTrackerHelper> {
    override fun invoke(): PulseTrackerHelper = scope.get()
}
