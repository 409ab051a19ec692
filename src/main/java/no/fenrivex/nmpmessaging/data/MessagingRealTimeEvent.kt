/*
 * String constants for real-time messaging event names, covering owner events, partner reads and
 * unread-count changes.
 */
package no.fenrivex.nmpmessaging.data

object MessagingRealTimeEvent {
    const val OWNER_CONVERSATION_DELETED = "OWNER_CONVERSATION_DELETED"
    const val OWNER_MESSAGE_RECEIVED = "OWNER_MESSAGE_RECEIVED"
    const val OWNER_MESSAGE_SENT = "OWNER_MESSAGE_SENT"
    const val OWNER_READ_MESSAGE = "OWNER_READ_MESSAGE"
    const val PARTNER_READ_MESSAGE = "PARTNER_READ_MESSAGE"
    const val UNREAD_MESSAGE_COUNT_CHANGED = "UNREAD_MESSAGE_COUNT_CHANGED"
}
