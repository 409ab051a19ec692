/*
 * Plain data for a conversation shown in a message notification, with its messages and their
 * attachments as nested types.
 */
package no.fenrivex.messaging.finnbox

import java.util.Date

data class MessagingNotificationData(
    val id: String,
    val subject: String? = null,
    val partnerId: String? = null,
    val partnerName: String? = null,
    val partnerImageUrl: String? = null
) {
        /**
         * Declared in the body, so it is left out of equals, hashCode, copy and toString.
         */
        var messages: List<Message>? = null

        data class Message(
            val text: String? = null,
            val outgoing: Boolean? = null,
            val date: Date? = null,
            val attachments: List<Attachment> = listOf()
        ) {
            /**
             * 0 when the date is missing.
             */
            val timestamp: Long
                get() = date?.time ?: 0L

            data class Attachment(val objectId: String, val contentType: String) {
                /**
                 * True for any content type containing "image", e.g. "image/png".
                 */
                val isImage: Boolean
                    get() = contentType.contains("image")
            }
        }
}
