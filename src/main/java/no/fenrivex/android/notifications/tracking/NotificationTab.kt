package no.fenrivex.android.notifications.tracking

/**
 * The notification centre's tabs, by the name they are tracked under.
 */
enum class NotificationTab(val value: String) {
    SAVED_SEARCH("Saved searches"),
    PERSONAL_NOTIFICATIONS("Personal notifications"),
}
