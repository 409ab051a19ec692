package no.fenrivex.android.notifications.push.notificationtypes

import androidx.core.app.Person

/**
 * One message of a messaging notification, with the person shown as its sender.
 */
data class MessageData(
    val text: String?,
    val attachmentData: AttachmentData,
    val timestamp: Long,
    val person: Person?
) {
    fun hasAttachment(): Boolean = attachmentData.hasAttachment
}
