/*
 * Turns MotorPromoTracking data into Pulse click or view events. Both builders parse the intent
 * name into a PulseIntent and require an event object. They then build the event and hand it to
 * applyCommonProperties, which attaches the vertical and the target. When the intent cannot be
 * parsed or the event object is missing, they return null so callers can skip tracking. The object
 * holds no state.
 */
package com.oblera.nmp.mobility.search.actions.motorpromo

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.searchdata.motorpromo.MotorPromoTracking

internal object MotorPromoTrackingHelper {

    fun createClickEvent(trackingData: MotorPromoTracking): PulseEvent? {
        // An unknown intent name yields no event
        val intent = try {
            // A missing intent is passed on as an empty name rather than checked first, and any
            // IllegalArgumentException from valueOf becomes a null intent.
            PulseIntent.valueOf(trackingData.intent ?: "")
        } catch (e: IllegalArgumentException) {
            null
        }

        val eventObject = trackingData.eventObject
        // Both values are needed; if either is null the method falls through to return null.
        if (eventObject != null && intent != null) {
            return PulseEvent.clickObject(
                intent = intent,
                name = trackingData.name,
                eventObject = PulseEvent.EventObject(
                    id = eventObject.id,
                    type = eventObject.type.orEmpty(),
                    name = eventObject.name,
                    elementType = eventObject.elementType,
                    properties = eventObject.properties,
                    page = eventObject.page?.let {
                        // The page is kept only when present, and its missing id or type become
                        // empty strings.
                        PulseEvent.ObjectPage(it.id ?: "", it.type ?: "")
                    },
                ),
            ).applyCommonProperties(
                vertical = trackingData.vertical,
                target = trackingData.target,
            )
        }

        return null
    }

    /**
     * Parses the intent the same way as createClickEvent, but the view event object carries no
     * element type or page.
     */
    fun createViewEvent(trackingData: MotorPromoTracking): PulseEvent? {
        val intent = try {
            PulseIntent.valueOf(trackingData.intent ?: "")
        } catch (e: IllegalArgumentException) {
            null
        }

        val eventObject = trackingData.eventObject
        if (eventObject != null && intent != null) {
            return PulseEvent.viewObject(
                intent = intent,
                name = trackingData.name,
                eventObject = PulseEvent.EventObject(
                    id = eventObject.id,
                    type = eventObject.type.orEmpty(),
                    name = eventObject.name,
                    properties = eventObject.properties,
                ),
            ).applyCommonProperties(
                vertical = trackingData.vertical,
                target = trackingData.target,
            )
        }
        return null
    }

    /**
     * Returns the same event it received; the results of withVertical and withTarget are not used.
     */
    fun PulseEvent.applyCommonProperties(
        vertical: MotorPromoTracking.EventVertical?,
        target: MotorPromoTracking.EventObject?,
    ): PulseEvent {
        return this.also { event ->
            if (vertical != null) {
                // A vertical without a type falls back to the type MarketplaceVertical.
                event.withVertical(vertical.name, vertical.type ?: "MarketplaceVertical", vertical.subVertical)
            }
            if (target != null) {
                // A missing target id or type becomes an empty string, and missing properties
                // become an empty map.
                event.withTarget(
                    id = target.id ?: "",
                    targetType = target.type.orEmpty(),
                    targetName = target.name,
                    properties = target.properties ?: emptyMap(),
                )
            }
        }
    }
}
