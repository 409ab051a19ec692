/*
 * Holds one saved-search notification as an immutable value, adding the saved search's id and name
 * to the shared notification contracts.
 */
package no.fenrivex.android.notifications.data.model.view

/**
 * As a data class, equality and copy compare every field, with trackingParams null when omitted.
 */
data class SearchNotification(
    override val notificationId: Long,
    override val type: NotificationType,
    override val ad: Notification.Ad,
    val timestamp: String,
    val content: String,
    val image: String?,
    override val targetUrl: String,
    override val trackingId: String,
    override val read: Boolean,
    val savedSearchId: Long,
    val savedSearchName: String,
    val linkToViewAll: Boolean,
    override val trackingParams: Map<String, Any>? = null
) : Notification, Trackable, Readable, Navigable
