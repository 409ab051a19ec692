/*
 * Picks the click and view Pulse events out of a recommendation's tracking list into a
 * PulseTracking, or returns null when the pulse or its recommendation list is null.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.Pulse
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import no.fenrivex.android.track.PulseTrackerHelper.Companion.isPulseEventOfType

class DiscoveryTrackingConverter {
    fun toFrontPageTracking(pulse: Pulse?): PulseTracking? {
        return pulse
            ?.recommendation
            ?.let { recommendation ->
                PulseTracking(
                    click = recommendation.firstOrNull { it.isPulseEventOfType("click") },
                    view = recommendation.firstOrNull { it.isPulseEventOfType("view") },
                )
            }
    }
}
