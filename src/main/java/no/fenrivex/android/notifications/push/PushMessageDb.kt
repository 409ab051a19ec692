/*
 * Room row for one stored push notification, keyed by referenceId so each reference id has at most
 * one row; timestamp defaults to the creation time of the object in milliseconds.
 */
package no.fenrivex.android.notifications.push

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "push_messages")
public data class PushMessageDb(
    @PrimaryKey val referenceId: String,
    val adId: String?,
    val actionUrl: String?,
    val trackingId: String,
    val timestamp: Long = System.currentTimeMillis(),
    val title: String,
    val body: String?,
    val caption: String?,
    val footer: String?,
    val imageLabel: String?,
    val strikethroughImageLabel: String?,
    val richBody: String?,
    val imageUrl: String?,
    val notificationType: NotificationType,
    val savedSearchId: String? = null,
    val conversationId: String? = null,
)
