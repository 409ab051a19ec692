package no.fenrivex.android.settings.model.setting

/**
 * A push notification channel the user can open the system settings for.
 */
class NotificationSetting(
    override val title: String,
    val subTitle: String?,
    val notification: Notification,
) : Setting() {
    var isActive: Boolean = true

    override val type: Int get() = TYPE_NOTIFICATION

    override fun equals(other: Any?): Boolean =
        other is NotificationSetting && other.notification == notification

    override fun hashCode(): Int = notification.hashCode()
}

/**
 * The app's notification channel [channelId]; [num] orders the channels.
 */
data class Notification(
    val packageName: String,
    val channelId: String,
    val num: Int,
)
