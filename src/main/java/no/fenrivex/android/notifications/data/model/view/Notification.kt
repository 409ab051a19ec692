package no.fenrivex.android.notifications.data.model.view

import no.fenrivex.status.RibbonStyle

/**
 * A row in the notification lists: a notification from the server, or a header or group the app
 * adds around them.
 */
interface Notification {
    val notificationId: Long
    val type: NotificationType
    val ad: Ad?

    /**
     * The ad a notification is about. The ribbon shows a disposed or inactive ad.
     */
    data class Ad(
        val id: Long,
        val price: Long?,
        val location: String?,
        val company: String?,
        val deleted: Boolean,
        val ribbon: Ribbon,
    ) {
        sealed interface Ribbon {
            data object Invisible : Ribbon

            data class Visible(val label: String, val style: RibbonStyle) : Ribbon
        }
    }
}

/**
 * A notification the user has or hasn't seen.
 */
interface Readable {
    val read: Boolean
}

/**
 * A notification that opens a page when tapped.
 */
interface Navigable {
    val targetUrl: String
}

/**
 * Rows the app makes have no server id, so one is derived from what identifies them. The same
 * inputs always give the same id.
 */
fun generateStableId(vararg parts: Any?): Long {
    var hash = 1125899906842597L
    parts.joinToString("\u0000").forEach { hash = 31 * hash + it.code }
    return hash
}
