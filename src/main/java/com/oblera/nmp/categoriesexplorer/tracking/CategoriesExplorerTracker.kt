/*
 * Builds a Pulse view or click event from the domain tracking models, attaches the target and
 * vertical when they are present, and passes the event to the tracker helper. Both methods log an
 * error and return early when their required input is null.
 */
package com.oblera.nmp.categoriesexplorer.tracking

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Emits the Pulse events of the categories explorer: the page view and the clicks on categories.
 * Missing tracking data is logged and the event is not sent.
 */
class CategoriesExplorerTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogWrapper: NmpLogWrapper,
) {

    /**
     * The object type falls back to "Page". The pageType property is added only when the tracking
     * object has one; otherwise properties is null.
     */
    fun trackViewCategoriesExplorer(tracking: CategoriesExplorerTracking) {
        val trackingObject = tracking.trackingObject
        // Without a tracking object there is no id for the viewed object, so nothing is sent.
        if (trackingObject == null) {
            nmpLogWrapper.e(TAG, Exception("trackViewCategoriesExplorer::no tracking object"))
            return
        }
        val event = PulseEvent.viewObject(
            intent = PulseIntent.View,
            eventObject = PulseEvent.EventObject(
                id = trackingObject.id,
                type = trackingObject.type ?: "Page",
                properties = trackingObject.pageType?.let { mapOf("pageType" to it) },
            ),
        )
        // A vertical is attached only when it has a name. The type is passed when present;
        // otherwise the name-only overload is used.
        tracking.trackingVertical?.name?.let { name ->
            tracking.trackingVertical.type?.let { type -> event.withVertical(name, type) } ?: event.withVertical(name)
        }
        pulseTrackerHelper.track(event)
    }

    /**
     * nodeId is used in the error log and as the fallback object id.
     */
    fun trackClickCategory(tracking: CategoryTracking?, nodeId: String?) {
        if (tracking == null) {
            nmpLogWrapper.e(TAG, Exception("trackClickCategory::no tracking for node $nodeId"))
            return
        }
        // The id falls back to nodeId. For example, a null trackingObject with nodeId "42" gives
        // id "42", with a null name and elementType.
        val event = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = tracking.name,
            eventObject = PulseEvent.EventObject(
                id = tracking.trackingObject?.id ?: nodeId,
                type = "UIElement",
                name = tracking.trackingObject?.name,
                elementType = tracking.trackingObject?.elementType,
            ),
        )
        // A target without an id or type still gets placeholder strings. The provider property map
        // is empty when no provider is set.
        tracking.trackingTarget?.let { target ->
            event.withTarget(
                id = target.id ?: "missing target id",
                targetType = target.type ?: "missing target type",
                targetName = target.name,
                properties = target.provider?.let { mapOf("provider" to it) } ?: mapOf(),
            )
        }
        tracking.trackingVertical?.name?.let { name ->
            tracking.trackingVertical.type?.let { type -> event.withVertical(name, type) } ?: event.withVertical(name)
        }
        pulseTrackerHelper.track(event)
    }

    /**
     * TAG labels this class's error logs.
     */
    private companion object {
        const val TAG = "CategoriesExplorerTracker"
    }
}
