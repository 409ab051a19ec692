package no.fenrivex.android.notifications.push.notificationtypes

import no.fenrivex.android.notifications.push.NotificationType

/**
 * The notification type that shows messages of a kind.
 */
fun interface NotificationMapper {
    operator fun invoke(notificationType: NotificationType): NmpNotification<*>
}
