package no.fenrivex.android.notifications.push.notificationtypes

import androidx.core.app.Person

/**
 * A conversation as shown in a messaging notification: the user, the partner and the newest
 * messages.
 */
data class ConversationObject(
    val you: Person,
    val sender: Person,
    val messages: List<MessageData>,
    val id: String,
    val subject: String?
)
