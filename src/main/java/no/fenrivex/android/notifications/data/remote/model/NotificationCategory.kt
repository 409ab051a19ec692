/*
 * Two notification categories, SEARCH and PERSONAL, with no data of their own.
 */
package no.fenrivex.android.notifications.data.remote.model

enum class NotificationCategory {
    SEARCH,
    PERSONAL,
}
