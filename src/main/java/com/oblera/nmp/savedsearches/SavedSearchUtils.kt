/*
 * Helpers for sharing a saved search and editing its notification channels. createWebUrl builds
 * the link, createShareIntent wraps it in a plain-text send intent, and createNotificationList
 * applies three switch states to an existing channel list through toggleKeyword.
 */
package com.oblera.nmp.savedsearches

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.savedsearchdata.data.model.Notification
import no.fenrivex.android.AppEnvironment

/**
 * Mutates the set in place and returns that same set; the contains checks make it a no-op when the
 * keyword is already in the wanted state.
 */
private fun toggleKeyword(set: MutableSet<Notification>, keyword: Notification, enabled: Boolean): MutableSet<Notification> {
    when {
        enabled
                && !set.contains(keyword) -> set.add(keyword)

        !enabled
                && set.contains(keyword) -> set.remove(keyword)
    }
    return set
}

/**
 * Creates the web URL for a saved search, based on the app's web server.
 */
internal fun createWebUrl(adId: Long): String {
    // Baseline search-url
    val uri = Uri.parse(AppEnvironment.webServer).buildUpon()
        .appendPath("search").appendPath("savedsearch")
        .appendQueryParameter("alertId", adId.toString())
        .build()
    // For id 42 this yields the web server base followed by /search/savedsearch?alertId=42.
    return uri.toString()
}

internal fun createShareIntent(webUrl: String): Intent =
    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, webUrl)
        type = "text/plain"
    }


internal fun createNotificationList(
    listOfExistingNotifications: List<Notification>,
    pushChecked: Boolean,
    mailChecked: Boolean,
    notificationCenterChecked: Boolean
): List<Notification> {
    // toMutableSet gives an insertion-ordered set, so duplicate entries collapse, kept channels
    // stay first and newly added ones follow.
    var notificationsSet: MutableSet<Notification> = listOfExistingNotifications.toMutableSet()
    notificationsSet = toggleKeyword(notificationsSet, Notification.PUSH, pushChecked)
    notificationsSet = toggleKeyword(notificationsSet, Notification.EMAIL, mailChecked)
    notificationsSet = toggleKeyword(notificationsSet, Notification.NC, notificationCenterChecked)
    // Example: existing [EMAIL] with push on, mail on and notification center off gives [EMAIL,
    // PUSH].
    return notificationsSet.toList()
}
