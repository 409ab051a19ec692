/*
 * Builds view and click tracking events for a content marketing display ad and sends each through
 * the injected PulseTrackerHelper. Both public methods work out the element type from the
 * split-view flag and list index, attach the same fixed ad properties and set the vertical before
 * tracking. The click event also adds an external-content target that carries the given URL. The
 * class keeps no state between calls.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseEvent.EventObject
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

class ContentMarketingPulseTracking(
    private val pulseTrackerHelper: PulseTrackerHelper
) {

    /**
     * In split view, index 0 maps to "Horizontal Right" and any other index, such as 1, to
     * "Horizontal Left". Outside split view the index is ignored and "Vertical Single" is
     * returned.
     */
    private fun getElementType(isSplitView: Boolean, listIndex: Int): String {
        return when {
            isSplitView && listIndex == 0 -> "Horizontal Right"
            isSplitView -> "Horizontal Left"
            else -> "Vertical Single"
        }
    }

    /**
     * Only the format value depends on the split-view flag; the ad type and position are always
     * the same.
     */
    private fun getPropertiesForPulse(isSplitView: Boolean) : Map<String, String>{
        return mapOf(
            "adType" to "Content",
            "adFormat" to if(isSplitView) "Split-view" else "Single-view",
            "adPosition" to "board_2",
        )
    }

    /**
     * Tracks view event for content marketing ad
     */
    fun trackView(creativeId: String,vertical: PulseVertical, isSplitView: Boolean, listIndex: Int) {
        val elementType = getElementType(isSplitView,listIndex)
        val event = PulseEvent.viewObject(
            intent = PulseIntent.Show,
            name = "Display ad",
            eventObject = EventObject(
                id = creativeId,
                type = "DisplayAd",
                elementType = elementType,
                name = creativeId,
                properties = getPropertiesForPulse(isSplitView)
            )
        ).withVertical(vertical)

        pulseTrackerHelper.track(event)
    }

    /**
     * Tracks click event for content marketing ad
     */
    fun trackClick(creativeId: String, targetUrl: String,vertical: PulseVertical, isSplitView: Boolean, listIndex: Int) {
        val elementType = getElementType(isSplitView,listIndex)
        // The creativeId is used as the event object's id and name and also as the target id.
        val event = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Display ad",
            eventObject = EventObject(
                id = creativeId,
                type = "DisplayAd",
                elementType = elementType,
                name = creativeId,
                properties = getPropertiesForPulse(isSplitView)
            )
        ).withTarget(
            id = creativeId,
            targetType = "ExternalContent",
            targetName = "Sponsored Content Article",
            targetUrl = targetUrl
        ).withVertical(vertical)

        pulseTrackerHelper.track(event)
    }
}
