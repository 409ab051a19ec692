/*
 * Declares the actions a notification list reports: group settings, delete, view all with search
 * and notification ids, item click, and tip link click.
 */
package no.fenrivex.android.notifications.ui.adapter.callback

import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.TipNotification

interface NotificationEventCallback {
    fun onSettingsClicked(item: Group)
    fun onDeleteTriggered(item: Notification)
    fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long)
    fun onItemClicked(item: Notification)
    fun onItemUrlClicked(item: TipNotification)
}
