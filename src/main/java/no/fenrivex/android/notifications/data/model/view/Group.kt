/*
 * A locally built group entry in the notification list, with no ad, type LOCAL_GROUP and an id
 * taken from generateStableId over its title and directChildId.
 */
package no.fenrivex.android.notifications.data.model.view

data class Group(
    val title: String,
    val searchId: Long,
    val notificationsType: NotificationType,
    val directChildId: Long,
    val totalCount: Int,
    val groupCount: Int,
    val headerTitle: String
) : Notification {

    override val ad: Notification.Ad? = null
    override val notificationId: Long = generateStableId(title, directChildId)
    override val type: NotificationType = NotificationType.LOCAL_GROUP
}
