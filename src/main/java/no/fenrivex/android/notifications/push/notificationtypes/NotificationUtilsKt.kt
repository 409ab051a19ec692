/*
 * Returns the unread messages that have no active status-bar notification with their tag outside
 * the INBOX group, so messages shown only inside that group still count as unpublished.
 */
@file:JvmName("NotificationUtilsKt")

package no.fenrivex.android.notifications.push.notificationtypes

import android.service.notification.StatusBarNotification
import no.fenrivex.android.notifications.settings.NotificationConfig

fun <T : PushMessage> getUnpublishedNotifications(
    unreadNotifications: List<T>,
    activeNotifications: List<StatusBarNotification>,
): List<T> = unreadNotifications
    .filter { message ->
        activeNotifications.none {
            it.tag == message.notificationTag && it.notification.group != NotificationConfig.INBOX
        }
    }
