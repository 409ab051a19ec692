/*
 * Sends analytics click events for the edit and delete buttons of a saved search on the user
 * profile page. Each method builds a PulseEvent fluently. It sets the click intent and a button
 * element tagged with pageType "UserProfilePage", targets the saved list by id, and sets the
 * profile vertical. The finished event then goes to the injected PulseTrackerHelper. The two
 * events carry the same fields and differ only in their intent.
 */
package com.oblera.nmp.savedsearchdata

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class SavedSearchTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * The search id is embedded in the target id; for example, searchId 42 yields the target
     * "savedlist:42".
     */
    fun trackEditSavedSearch(searchId: Long) {
        // The event returned by also is discarded; handing it to track is the method's only
        // effect.
        PulseEvent
            .clickObject(
                intent = PulseIntent.Edit,
                name = "Saved search",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "pageType" to "UserProfilePage"
                    )
                )
            )
            .withTarget(
                id = "savedlist:$searchId",
                targetType = "SavedList",
                targetName = "Saved search"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
            .also(pulseTrackerHelper::track)
    }

    /**
     * Apart from PulseIntent.Delete, this mirrors trackEditSavedSearch field for field, so a
     * change to the shared fields should be made in both methods.
     */
    fun trackDeleteSavedSearch(searchId: Long) {
        // Built and dispatched the same way as the edit event, with no return value.
        PulseEvent
            .clickObject(
                intent = PulseIntent.Delete,
                name = "Saved search",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "pageType" to "UserProfilePage"
                    )
                )
            )
            .withTarget(
                id = "savedlist:$searchId",
                targetType = "SavedList",
                targetName = "Saved search"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
            .also(pulseTrackerHelper::track)
    }
}
