/*
 * Notification payload for a new chat message. It is built either from an incoming FCM result or
 * from a map stored earlier, and toMap turns it back into a map. Every constructor funnels into
 * the primary one.
 */
package no.fenrivex.messaging.finnbox

import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.notificationtypes.Payload
import no.fenrivex.android.notifications.push.notificationtypes.getLong
import no.fenrivex.android.notifications.push.notificationtypes.getString

class NewMessage: Payload {

    val title: String
    val body: String
    val sender: String
    val published: String
    val senderId: String

    /**
     * Only the part of the incoming id before the first slash becomes the payload id: "abc/42"
     * gives "abc", an id without a slash is kept whole, and an empty id stays empty.
     */
    constructor(
        timestamp: Long,
        messageOrConversationId: String,
        title: String,
        body: String,
        sender: String,
        published: String,
        senderId: String,
    ) : super(
        id = messageOrConversationId.split('/').first(),
        timestamp = timestamp
    ) {
        this.title = title
        this.body = body
        this.sender = sender
        this.published = published
        this.senderId = senderId
    }

    constructor(fcmResult: FCMResult) : this(
        fcmResult.getTimestamp(),
        fcmResult["id"],
        fcmResult["title"],
        fcmResult["body"],
        fcmResult["sender"],
        fcmResult["published"],
        fcmResult["senderId"],
    )

    /**
     * Takes "id" when that entry holds a String and otherwise falls back to "messageId"; either
     * value is then split like any other id.
     */
    constructor(map: Map<Any, Any>) : this(
        map.getLong("timestamp"),
        map["id"] as? String ?: map.getString("messageId"),
        map.getString("title"),
        map.getString("body"),
        map.getString("sender"),
        map.getString("published"),
        map.getString("senderId")
    )

    /**
     * Writes the already split id, so rebuilding a payload from this map yields the same id.
     */
    override fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "timestamp" to timestamp,
            "title" to title,
            "body" to body,
            "sender" to sender,
            "published" to published,
            "senderId" to senderId,
        )
    }
}
