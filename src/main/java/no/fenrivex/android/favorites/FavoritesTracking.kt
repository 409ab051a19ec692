/*
 * Builds Pulse tracking events for favorite lists and favorite ads. Each Pulse event gets a
 * vertical, which is the no-sub-vertical common-page one unless a caller passes another. Page
 * views use viewObject with object type "Page"; actions use clickObject with an intent and either
 * a favorites UI element or a classified ad. Two private helpers share the object shape for list
 * actions and for comment actions. One function skips Pulse and sends a path straight to the event
 * collector.
 */
package no.fenrivex.android.favorites

import android.content.Context
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseComponent
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Tracking events for favorites and favorite lists. Functions that return a PulseEvent leave the
 * sending to the caller; the others send at once.
 */
object FavoritesTracking {

    /**
     * Returned unsent; the Context overload below builds the same event and sends it.
     */
    fun trackViewFavoriteList(): PulseEvent =
        PulseEvent.viewObject(
            name = "View favorite lists",
            eventObject = PulseEvent.EventObject(null, "Page", "Favorite lists", null)
        ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

    fun trackViewFavoriteList(context: Context) {
        trackViewFavoriteList().track()
    }

    /**
     * All three properties arrive as strings, so the caller converts counts first, e.g.
     * numberOfFavoriteAds "12".
     */
    fun trackViewFavorites(
        searchPhrase: String,
        numberOfFavoriteAds: String,
        favoriteSortingOptionApplied: String,
    ): PulseEvent =
        PulseEvent.viewObject(
            name = "View favorite list",
            eventObject = PulseEvent.EventObject(
                null,
                "Page",
                "Favorite list",
                null,
                properties = mapOf(
                    "searchPhrase" to searchPhrase,
                    "numberOfFavoriteAds" to numberOfFavoriteAds,
                    "favoriteSortingOptionApplied" to favoriteSortingOptionApplied,
                )
            )
        ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

    fun trackViewSharedFavoriteList(): PulseEvent =
        PulseEvent.viewObject(
            name = "View shared favorite list",
            eventObject = PulseEvent.EventObject(null, "Page", "Shared favorite list", null)
        ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

    /**
     * This is the only list action that takes a vertical and a numeric id. The id becomes the
     * object id as a string, e.g. 42 becomes "42".
     */
    fun trackCreateNewFavoriteList(folderId: Long, vertical: PulseVertical? = null): PulseEvent =
        listEvent(PulseIntent.Create, "Create favorite list", folderId.toString(), vertical)

    fun trackDeleteFavoriteList(folderId: String): PulseEvent =
        listEvent(PulseIntent.Delete, "Delete favorite list", folderId)

    fun trackRenameFavoriteList(folderId: String): PulseEvent =
        listEvent(PulseIntent.Edit, "Rename favorite list", folderId)

    fun trackShareFavoriteList(folderId: String): PulseEvent =
        listEvent(PulseIntent.Share, "Share favorite list", folderId)

    /**
     * Sent at once, unlike the other list actions, which return their event to the caller.
     */
    fun trackSearchInFavoriteList(folderId: String) {
        listEvent(PulseIntent.Search, "Search in favorite list", folderId).track()
    }

    /**
     * There is no folder here, so the event object has a null id where list actions put the folder
     * id.
     */
    fun trackSearchForFavoriteList() {
        PulseEvent.clickObject(
            PulseIntent.Search,
            "Search for favorite list",
            PulseEvent.EventObject(null, "UIElement", PulseComponent.favorites, "Search")
        ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical).track()
    }

    /**
     * Has the same object shape as the comment events: a ClassifiedAd button identified by
     * finnKode.
     */
    fun createDeleteFavoriteFromListEvent(finnKode: String): PulseEvent =
        PulseEvent.clickObject(
            PulseIntent.Delete,
            "Delete favorite from list",
            PulseEvent.EventObject(finnKode, "ClassifiedAd", PulseComponent.favoriteItem, "Button")
        ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

    fun trackAddCommentToFavorite(finnKode: String): PulseEvent =
        commentEvent(PulseIntent.Create, "Add comment to favorite", finnKode)

    fun trackDeleteCommentFromFavorite(finnKode: String): PulseEvent =
        commentEvent(PulseIntent.Delete, "Delete comment from favorite", finnKode)

    /**
     * Tells the event collector that a favorite was changed, so its counters are kept in step.
     */
    fun trackFavoriteEdited(eventCollector: EventCollector, adId: Long) {
        // The path carries the ad id as a query value; e.g. adId 123 gives
        // ec/favorite/edit?finnkode=123.
        eventCollector.track("ec/favorite/edit?finnkode=$adId")
    }

    /**
     * Shared shape for folder actions: a favorites UIElement button whose object id is the folder
     * id. A null vertical falls back to the no-sub-vertical one.
     */
    private fun listEvent(
        intent: PulseIntent,
        name: String,
        folderId: String,
        vertical: PulseVertical? = null,
    ): PulseEvent =
        PulseEvent.clickObject(
            intent,
            name,
            PulseEvent.EventObject(folderId, "UIElement", PulseComponent.favorites, "Button")
        ).withVertical(vertical ?: PulseVerticalHelper.CommonPages.noSubVertical)

    /**
     * Shared shape for comment actions on one ad, always with the no-sub-vertical vertical.
     */
    private fun commentEvent(intent: PulseIntent, name: String, finnKode: String): PulseEvent =
        PulseEvent.clickObject(
            intent,
            name,
            PulseEvent.EventObject(finnKode, "ClassifiedAd", PulseComponent.favoriteItem, "Button")
        ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)
}
