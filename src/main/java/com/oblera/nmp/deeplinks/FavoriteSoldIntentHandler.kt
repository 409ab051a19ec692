/*
 * Turns links about a sold favorite ad into a history of the notification center with the
 * sold-favorite screen on top, in the notifications tab. createHistory first gates on
 * shouldHandlePath, which accepts fixed sold paths or an item path ending in "/sold". It then
 * reads the ad id from the "finnkode" query parameter, falling back to the path. Any missing or
 * non-numeric piece yields null, which handleIntent reports as false.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.notificationcenter.NotificationCenterScreens

class FavoriteSoldIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uri = intent.data ?: return null
        if (!shouldHandlePath(uri)) return null

        // Example without a query: for "/bap/item/123/sold" the last segment "sold" is not a
        // number, so the id comes from the third path piece, 123.
        val nmpAdId = uri.getQueryParameter(FINNKODE)?.toLongOrNull() ?: getNmpAdId(uri) ?: return null

        return NavigationHistory(
            listOf(
                NotificationCenterScreens.NotificationsCenter,
                FavoritesScreens.FavoriteSoldScreen(adId = nmpAdId),
            ),
            TabKey.NOTIFICATIONS,
        )
    }

    fun getNmpAdId(uri: Uri) =
        uri.lastPathSegment?.toLongOrNull() ?: getAdIdFromUrl(uri.path)?.toLongOrNull()

    /**
     * Splitting "/bap/item/123/sold" gives "", "bap", "item", "123" and "sold", because of the
     * leading slash, so index 3 is the third segment; shorter paths give null.
     */
    fun getAdIdFromUrl(urlPath: String?) =
        urlPath?.split("/")?.getOrNull(3)

    fun uriRegexPattern(uri: Uri) =
        uri.path?.let { url ->
            if (url.isNotNullOrEmpty()) {
                val adId = getAdIdFromUrl(url)

                // The id is read from the URL itself, so this matches paths like
                // "/recommerce/item/42/sold" whatever the id is.
                url.contains("/bap/item/$adId/sold") || url.contains("/recommerce/item/$adId/sold")
            } else {
                false
            }
        } ?: false

    fun shouldHandlePath(uri: Uri) =
        uri.path?.let { path ->
            path.contains("/favorite-sold") || path.contains("/bap/sold.html") || path.contains("/bap/sold")
                || uriRegexPattern(uri)
        } ?: false

    companion object {
        const val FINNKODE = "finnkode"
    }
}
