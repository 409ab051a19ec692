/*
 * Builds the notification summary shown under each saved search. It keeps only push, email and NC
 * entries, picks a singular or plural prefix from their count, and appends one label per type
 * present.
 */
@file:JvmName("SavedSearchItemViewHolderKt")

package com.oblera.nmp.savedsearches

import android.content.Context
import com.oblera.nmp.savedsearchdata.data.model.Notification

fun Context.getNotificationsString(notifications: List<Notification>): String {
    // Only these notification types are shown in the UI
    val optionalNotifications = notifications.filter {
        it == Notification.PUSH || it == Notification.EMAIL || it == Notification.NC
    }

    if (optionalNotifications.isEmpty()) {
        return getString(R.string.saved_search_no_active_notifications)
    }

    val tokens = mutableListOf<String>()
    // Counts entries, not types, so [PUSH, PUSH] takes the plural prefix with one label.
    if (optionalNotifications.size == 1) {
        tokens.add(getString(R.string.saved_search_single_item_prefix))
    } else {
        tokens.add(getString(R.string.saved_search_multiple_items_prefix))
    }

    // Labels follow push, NC, email order whatever the input order.
    if (optionalNotifications.contains(Notification.PUSH)) {
        tokens.add(getString(R.string.saved_search_push_alerts))
    }

    if (optionalNotifications.contains(Notification.NC)) {
        tokens.add(getString(R.string.saved_search_notification_center_alerts))
    }

    if (optionalNotifications.contains(Notification.EMAIL)) {
        tokens.add(getString(R.string.saved_search_mail_alerts))
    }

    // Only tokens between the first and last get a comma, so three types give "prefix push, nc,
    // mail" and one type gives "prefix push".
    return tokens.mapIndexed { index, token ->
        if (index == 0 || index == tokens.lastIndex) {
            token
        } else {
            "$token,"
        }
    }.joinToString(" ")
}
