/*
 * Builds analytics click and view events from TjmTrackingData, returning null whenever the data
 * carries no event object. Both factory methods build their event the same way and then pass it
 * through applyCommonProperties, which attaches the vertical and target if they are present.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.tracking

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object TjmTracking {
    fun createClickEvent(trackingData: TjmTrackingData): PulseEvent? {
        // The whole result is null when eventObject is null. The intent is parsed with
        // PulseIntent.valueOf inside runCatching, so a missing or unrecognised intent name gives a
        // null intent instead of throwing.
        val clickEvent: PulseEvent? = trackingData.eventObject?.let { eventObject ->
            PulseEvent.clickObject(
                name = trackingData.name,
                intent = runCatching { PulseIntent.valueOf(trackingData.intent ?: "") }.getOrNull(),
                eventObject = PulseEvent.EventObject(
                    id = eventObject.id,
                    type = eventObject.type,
                    name = eventObject.name,
                    properties = eventObject.properties,
                ),
            )
                .applyCommonProperties(
                    vertical = trackingData.vertical,
                    target = trackingData.target,
                )
        }

        return clickEvent
    }

    fun createViewEvent(trackingData: TjmTrackingData): PulseEvent? {
        // Same mapping and intent parsing as createClickEvent, but builds a view event rather than
        // a click event.
        val viewEvent: PulseEvent? = trackingData.eventObject?.let { eventObject ->
            PulseEvent.viewObject(
                name = trackingData.name,
                intent = runCatching { PulseIntent.valueOf(trackingData.intent ?: "") }.getOrNull(),
                eventObject = PulseEvent.EventObject(
                    id = eventObject.id,
                    type = eventObject.type,
                    name = eventObject.name,
                    properties = eventObject.properties,
                ),
            )
                .applyCommonProperties(
                    vertical = trackingData.vertical,
                    target = trackingData.target,
                )
        }

        return viewEvent
    }

    /**
     * Vertical and target are each applied only when their argument is non-null. The receiver
     * itself is returned, so the method can be chained directly after event construction.
     */
    fun PulseEvent.applyCommonProperties(
        vertical: TjmTrackingData.EventVertical?,
        target: TjmTrackingData.EventObject?,
    ): PulseEvent {
        vertical?.let {
            // A vertical without a type falls back to "MarketplaceVertical".
            withVertical(
                name = it.name,
                type = it.type ?: "MarketplaceVertical",
                subVertical = it.subVertical,
            )
        }

        target?.let {
            // A null target id or null properties are replaced by empty values, while the name and
            // type are passed on unchanged.
            withTarget(
                id = it.id.orEmpty(),
                targetName = it.name,
                targetType = it.type,
                properties = it.properties.orEmpty(),
            )
        }

        return this
    }
}
