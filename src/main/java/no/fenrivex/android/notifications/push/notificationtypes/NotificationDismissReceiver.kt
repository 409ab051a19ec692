/*
 * Broadcast receiver that removes stored push notifications when a dismiss intent arrives. It
 * either clears one notification by id or clears all notifications of a type in the injected
 * PushNotificationsDb.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushNotificationsDb

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationDismissReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Resolved from Koin on first access, so the database is looked up only when a matching
     * broadcast is handled.
     */
    val pushNotificationsDb by inject<PushNotificationsDb>()

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // A single-id extra takes precedence, and the clear-all flag is then ignored. The type
        // extra is optional, and null is passed as the type when it is absent.
        if (intent.hasExtra("KEY_CLEAR_SINGLE_NOTIFICATION")) {
            pushNotificationsDb.clearNotificationById(
                intent.getStringExtra("KEY_NOTIFICATION_TYPE")?.let { str ->
                    NotificationType.fromString(str)
                },
                intent.getStringExtra("KEY_CLEAR_SINGLE_NOTIFICATION"),
            )
        } else if (intent.getBooleanExtra("KEY_CLEAR_ALL_NOTIFICATIONS", false)) {
            pushNotificationsDb.clearNotifications(
                intent.getStringExtra("KEY_NOTIFICATION_TYPE")?.let { str ->
                    NotificationType.fromString(str)
                },
            )
        }
    }
}
