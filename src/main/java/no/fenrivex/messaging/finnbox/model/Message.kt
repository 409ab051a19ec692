/*
 * Jackson builds each message from JSON. Ordering uses only the timestamp, while equals and
 * hashCode use id, uuid, direction and the read flag. Conversation relies on the ordering for its
 * newest-first sort and on equality to drop duplicates when merging.
 */
package no.fenrivex.messaging.finnbox.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class Message @JsonCreator constructor(
        @JsonProperty("message") val message: String,
        @JsonProperty("from") val from: String,
        @JsonProperty("id") val id: String,
        @JsonProperty("uuid") val uuid: String,
        @JsonProperty("timestamp") val timestamp: Long,
        @JsonProperty("direction") direction: String?,
        @JsonProperty("read") val isRead: Boolean,
        @JsonProperty("messagetype") val messageType: String) : Comparable<Message> {
    /**
     * Direction is part of equals and hashCode, so changing it while the message sits in a HashSet
     * leaves the set unable to find it.
     */
    var direction: String? = null

    /**
     * Conversation removes messages of type dummy before sorting.
     */
    val isDummyActingAsInfoForOlderClientWithoutTradeComponents: Boolean
        get() = "dummy" == messageType

    init {
        this.direction = direction
    }

    override fun compareTo(other: Message): Int {
        if (timestamp > other.timestamp) {
            return 1
        } else if (timestamp < other.timestamp) {
            return -1
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val message = other as Message

        return if (isRead != message.isRead) {
            false
        } else id == message.id && uuid == message.uuid && direction == message.direction
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + (direction?.hashCode() ?: 0)
        result = 31 * result + if (isRead) 1 else 0
        return result
    }
}
