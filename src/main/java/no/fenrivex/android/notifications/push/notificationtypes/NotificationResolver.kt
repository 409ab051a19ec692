package no.fenrivex.android.notifications.push.notificationtypes

import android.content.Context

/**
 * Shows a received push message with the notification type that handles it.
 */
fun interface NotificationResolver {
    operator fun invoke(context: Context, pushMessage: PushMessage)
}
