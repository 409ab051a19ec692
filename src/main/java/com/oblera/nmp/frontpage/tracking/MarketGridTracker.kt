/*
 * Turns a MarketTracking model into one Pulse click event for a market grid tile, filling the
 * event object, target and vertical from its optional parts. Absent parts never stop the event
 * from being sent. Target id, target type and vertical fall back to fixed placeholder strings,
 * while missing object fields and a missing target name are left null.
 */
package com.oblera.nmp.frontpage.tracking

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Emits tracking events for the Market Grid.
 */
class MarketGridTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Tracks a click on a market grid item as an Open event.
     */
    fun trackClickMarketGrid(marketTracking: MarketTracking) {
        val pulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = marketTracking.name,
                eventObject = PulseEvent.EventObject(
                    id = marketTracking.trackingObject?.id,
                    type = "UIElement",
                    elementType = marketTracking.trackingObject?.elementType,
                    properties = if (marketTracking.trackingObject?.position == null) {
                        // With no position, the event object carries an empty properties map
                        // instead of a position entry.
                        emptyMap()
                    } else {
                        // The position is converted with toString because the properties map holds
                        // strings, so an Int position of 3 would be sent as "3".
                        mapOf("position" to marketTracking.trackingObject?.position.toString())
                    },
                ),
            ).withTarget(
                id = marketTracking.trackingTarget?.id ?: "missing target id",
                targetType = marketTracking.trackingTarget?.type ?: "missing target type",
                targetName = marketTracking.trackingTarget?.name,
                // Without a target the properties are empty.
                properties = marketTracking.trackingTarget?.let { target ->
                    mapOf(
                        "referralCommission" to target.referralCommission.toString(),
                        "category" to target.category,
                        "provider" to target.provider,
                    )
                } ?: emptyMap(),
            ).withVertical(
                name = marketTracking.trackingVertical?.name ?: "missing vertical name ",
                type = marketTracking.trackingVertical?.type ?: "missing vertical type",
            )
        pulseTrackerHelper.track(pulseEvent)
    }
}
