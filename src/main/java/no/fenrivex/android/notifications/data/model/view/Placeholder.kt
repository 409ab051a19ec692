package no.fenrivex.android.notifications.data.model.view

/**
 * A row that stands in for an empty list, with a title and a line of text.
 */
data class Placeholder(
    val title: String,
    val subtitle: String,
) : Notification {
    override val ad: Notification.Ad? = null
    override val notificationId: Long = generateStableId(NotificationType.LOCAL_PLACEHOLDER, title)
    override val type: NotificationType = NotificationType.LOCAL_PLACEHOLDER
}
