package com.oblera.nmp.savedsearchdata

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Sends Pulse click events for the saved-search buttons on the profile page.
 */
class SavedSearchTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Target id is "savedlist:" plus the search id, e.g. 42 gives "savedlist:42".
     */
    fun trackEditSavedSearch(searchId: Long) {
        PulseEvent
            .clickObject(
                intent = PulseIntent.Edit,
                objectDescription = "Saved search",
                jsonObject = PulseEvent.EventObject(
                    type = "UIElement",
                    typeAdditionalDetails = "Button",
                    attributes = mapOf(
                        "pageType" to "UserProfilePage"
                    )
                )
            )
            .withTarget(
                objectIdentifier = "savedlist:$searchId",
                objectType = "SavedList",
                objectDescription = "Saved search"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
            .also(pulseTrackerHelper::track)
    }

    /**
     * Same payload as the edit event except the intent; keep both in step.
     */
    fun trackDeleteSavedSearch(searchId: Long) {
        PulseEvent
            .clickObject(
                intent = PulseIntent.Delete,
                objectDescription = "Saved search",
                jsonObject = PulseEvent.EventObject(
                    type = "UIElement",
                    typeAdditionalDetails = "Button",
                    attributes = mapOf(
                        "pageType" to "UserProfilePage"
                    )
                )
            )
            .withTarget(
                objectIdentifier = "savedlist:$searchId",
                objectType = "SavedList",
                objectDescription = "Saved search"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
            .also(pulseTrackerHelper::track)
    }
}
