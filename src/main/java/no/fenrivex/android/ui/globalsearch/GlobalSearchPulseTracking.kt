/*
 * Records a click on a global search result. The metadata's tracking data becomes a JSON object,
 * the result's tracking object is nested under "object", and the combined object goes to trackAny.
 */
package no.fenrivex.android.ui.globalsearch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.globalsearch.newfrontier.api.GlobalSearchTrackingObject
import no.fenrivex.android.ui.globalsearch.newfrontier.api.MetaData

class GlobalSearchPulseTracking(
    private val pulseTrackerHelper: PulseTrackerHelper
) {
    fun trackClickOnGlobalSearchResult(trackingObject: GlobalSearchTrackingObject?, metaData: MetaData?) {
        val trackingObjectJson = PulseTrackerHelper.createJsonObjectFromAny(trackingObject)
        val trackingMetadataJson = PulseTrackerHelper.createJsonObjectFromAny(metaData?.tracking)
        trackingMetadataJson.add("object", trackingObjectJson)
        pulseTrackerHelper.trackAny(trackingMetadataJson)
    }
}
