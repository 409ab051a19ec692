/*
 * Base for notification payloads carrying an id and a timestamp; construction throws
 * IllegalArgumentException when the id is empty.
 */
package no.fenrivex.android.notifications.push.notificationtypes

abstract class Payload(
    val id: String,
    val timestamp: Long,
) {
    init {
        require(id.isNotEmpty()) { "ID cannot be empty" }
    }

    abstract fun toMap(): Map<String, Any>
}
