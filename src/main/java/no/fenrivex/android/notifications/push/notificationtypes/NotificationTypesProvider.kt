/*
 * Contract for supplying the FinnNotification used for each NotificationType, keyed in a HashMap.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import java.util.HashMap

import no.fenrivex.android.notifications.push.NotificationType

interface NotificationTypesProvider {
    fun getNotificationTypes(): HashMap<NotificationType, FinnNotification<out Payload>>
}
