/*
 * Holds one inbox conversation, built either by Jackson from JSON or by merging an existing
 * conversation with new messages. Both constructors end by dropping dummy messages and sorting the
 * list by descending timestamp, so index 0 is the newest message that latestMessage and the
 * summary fallback read. The companion concat merges two conversations through the copy
 * constructor.
 */
package no.fenrivex.messaging.finnbox.model

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Collections

class Conversation : Comparable<Conversation> {
    /**
     * Filled only by the constructors, which leave it sorted newest first; a null messages
     * argument leaves it empty.
     */
    val messages: ArrayList<Message> = ArrayList()
    val subject: String?
    val from: String?
    val id: String
    val uuid: String
    val timestamp: Long
    val unreadCount: Long
    val replyToId: String
    val otherAvatar: String?
    val otherProfileLink: String?
    val otherProfileId: String?
    val isOtherProfileVerified: Boolean
    val userVerificationData: Map<String, Any?>?
    val nextPageLink: String?
    private val previousPageLink: String?
    var isDeletable: Boolean
        private set
    val item: Item?
    val summary: String?

    @JsonCreator
    constructor(@JsonProperty("subject") subject: String?,
                @JsonProperty("from") from: String?,
                @JsonProperty("id") id: String,
                @JsonProperty("uuid") uuid: String,
                @JsonProperty("timestamp") timestamp: Long,
                @JsonProperty("summary") summary: String?,
                @JsonProperty("unread-count") unreadCount: Long,
                @JsonProperty("reply-to") replyToId: String,
                @JsonProperty("other-avatar") otherAvatar: String?,
                @JsonProperty("other-profile-link") otherProfileLink: String?,
                @JsonProperty("other-profile-id") otherProfileId: String?,
                @JsonProperty("other-profile-verified") otherProfileVerified: Boolean,
                @JsonProperty("user-verification") userVerificationData: Map<String, Any?>?,
                @JsonProperty("nextPage") nextPageLink: String?,
                @JsonProperty("previousPage") previousPageLink: String?,
                @JsonProperty("deletable") deletable: Boolean,
                @JsonProperty("item") item: Item?,
                @JsonProperty("messages") messages: List<Message>?) {
        this.subject = subject
        this.from = from
        this.id = id
        this.uuid = uuid
        this.timestamp = timestamp
        this.unreadCount = unreadCount
        this.replyToId = replyToId
        this.otherAvatar = otherAvatar
        this.otherProfileLink = otherProfileLink
        this.otherProfileId = otherProfileId
        isOtherProfileVerified = otherProfileVerified
        this.userVerificationData = userVerificationData
        this.nextPageLink = nextPageLink
        this.previousPageLink = previousPageLink
        isDeletable = deletable
        this.item = item

        if (messages != null) {
            this.messages.addAll(messages)
            removeDummyMessages()
            // reverseOrder over Message.compareTo sorts by descending timestamp, and messages with
            // equal timestamps keep their relative order because Collections.sort is stable.
            Collections.sort(this.messages, Collections.reverseOrder<Any>())
        }

        // Without a summary the newest remaining message's text is used, then an empty string; for
        // example, messages at times 5 and 9 give the text of the one at 9.
        if (summary != null) {
            this.summary = summary
        } else if (this.messages.size > 0) {
            this.summary = this.messages[0].message
        } else {
            this.summary = ""
        }
    }

    constructor(copyFrom: Conversation,
                newMessages: List<Message>?,
                replaceMessages: Boolean) {
        subject = copyFrom.subject
        from = copyFrom.from
        id = copyFrom.id
        uuid = copyFrom.uuid
        unreadCount = copyFrom.unreadCount
        replyToId = copyFrom.replyToId
        otherAvatar = copyFrom.otherAvatar
        otherProfileLink = copyFrom.otherProfileLink
        otherProfileId = copyFrom.otherProfileId
        isOtherProfileVerified = copyFrom.isOtherProfileVerified
        userVerificationData = copyFrom.userVerificationData
        nextPageLink = copyFrom.nextPageLink
        previousPageLink = copyFrom.previousPageLink
        item = copyFrom.item
        isDeletable = copyFrom.isDeletable

        // With no new messages the copy keeps the old timestamp and summary, and it keeps the old
        // messages unless replaceMessages asks to clear them.
        if (newMessages == null || newMessages.isEmpty()) {
            timestamp = copyFrom.timestamp
            summary = copyFrom.summary
            if (!replaceMessages) {
                this.messages.addAll(copyFrom.messages)
            }
        } else {
            // Timestamp and summary come from the first element of newMessages as passed in,
            // before the sort below runs.
            timestamp = newMessages[0].timestamp
            summary = newMessages[0].message
            if (replaceMessages) {
                this.messages.addAll(newMessages);
            } else {
                val newList: ArrayList<Message> = ArrayList(copyFrom.messages)
                newList.addAll(newMessages)
                // HashSet drops duplicates by Message.equals: old A,B merged with new B,C yields
                // A,B,C, and the old B is kept because HashSet.add ignores a later equal element.
                // The set's order is then replaced by the sort below.
                this.messages.addAll(HashSet(newList))
            }
        }
        // This runs after merging, so dummy messages that arrive in newMessages are removed as
        // well.
        removeDummyMessages()
        Collections.sort(this.messages, Collections.reverseOrder<Any>())
    }

    val itemType: String?
        get() = item?.type

    val latestMessage: Message? // Messages are sorted newest first
        get() = if (messages.size > 0) {
            messages[0]
        } else null

    override fun compareTo(other: Conversation): Int {
        return if (timestamp > other.timestamp) {
            1
        } else if (timestamp < other.timestamp) {
            -1
        } else {
            0
        }
    }

    /**
     * Returns a new ArrayList, so callers can change the result without touching this
     * conversation's list.
     */
    fun messagesCopy(): List<Message> {
        return ArrayList(messages)
    }

    fun hasReplyTo(): Boolean {
        return !TextUtils.isEmpty(replyToId)
    }

    fun hasNextPageLink(): Boolean {
        return !TextUtils.isEmpty(nextPageLink)
    }

    fun messageCount(): Int {
        return messages.size
    }

    fun getMessage(position: Int): Message {
        return messages[position]
    }

    /**
     * Removing through the iterator lets the list shrink during traversal without a
     * ConcurrentModificationException.
     */
    private fun removeDummyMessages() {
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isDummyActingAsInfoForOlderClientWithoutTradeComponents) {
                iterator.remove()
            }
        }
    }

    companion object {
        /**
         * Keeps conv1's metadata and merges in conv2's messages. Because conv2's list is already
         * sorted, the timestamp and summary come from conv2's newest message, and an empty conv2
         * yields a plain copy of conv1.
         */
        fun concat(conv1: Conversation, conv2: Conversation): Conversation {
            return Conversation(conv1, conv2.messages, false)
        }
    }
}
