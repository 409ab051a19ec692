/*
 * Turns favorite add and remove actions into Pulse click events. Both public methods go through
 * one private builder and differ only in intent and event name. The built event is handed to
 * PulseTrackerHelper.track.
 */
package no.fenrivex.android.togglefavorites

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseComponent
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.favorites.ui.FavoritesTrackingParams

/**
 * Tracks an item being saved to, or removed from, a favorites folder.
 */
class FavoriteTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    fun trackAddFavorite(itemId: Long, folderId: Long, trackingData: FavoritesTrackingParams) {
        track(PulseIntent.Save, "Add to favorites", itemId, folderId, trackingData)
    }

    fun trackRemoveFavorite(itemId: Long, folderId: Long, trackingData: FavoritesTrackingParams) {
        track(PulseIntent.Delete, "Remove from favorites", itemId, folderId, trackingData)
    }

    private fun track(
        intent: PulseIntent,
        name: String,
        itemId: Long,
        folderId: Long,
        trackingData: FavoritesTrackingParams,
    ) {
        // The ad is the event object, and its id is the item id as text. The folder is sent as a
        // string property. The vertical falls back to the common pages' noSubVertical when the
        // tracking params carry none.
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                intent,
                name,
                PulseEvent.EventObject(
                    itemId.toString(),
                    "ClassifiedAd",
                    PulseComponent.favorites,
                    "Button",
                    properties = mapOf("folderId" to folderId.toString()),
                )
            ).withVertical(trackingData.vertical ?: PulseVerticalHelper.CommonPages.noSubVertical)
        )
    }
}
