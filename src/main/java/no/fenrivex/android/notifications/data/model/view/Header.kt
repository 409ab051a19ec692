package no.fenrivex.android.notifications.data.model.view

/**
 * A day heading above the notifications of that day.
 */
data class Header(
    val title: String,
) : Notification {
    override val ad: Notification.Ad? = null
    override val notificationId: Long = generateStableId(NotificationType.LOCAL_HEADER, title)
    override val type: NotificationType = NotificationType.LOCAL_HEADER
}
