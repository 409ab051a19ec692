package no.fenrivex.nmpmessaging.data

import java.util.Date
import java.util.UUID

/**
 * One message in a conversation. Messages created on the device get a random id until the server
 * returns the sent message. typeProperties carries the extra fields of location and system
 * messages.
 */
data class MessageItem(
    val id: String = UUID.randomUUID().toString(),
    val type: String,
    val text: String = "",
    val outgoing: Boolean? = null,
    val status: String? = null,
    val date: Date? = null,
    val partnerRead: Boolean? = null,
    val attachment: MessageItemAttachment? = null,
    val typeProperties: Map<String, Any>? = null,
    val grouping: MessageGroup? = null,
) {
    val systemMessageType: String get() = property("type")
    val systemMessageHeader: String get() = property("header")
    val systemMessageText: String get() = property("text")
    val systemMessageSubText: String get() = property("subText")
    val systemMessageLabel: String get() = property("label")
    val systemMessageLink: String get() = property("link")

    val locationMessageLatitude: String get() = property("latitude")
    val locationMessageLongitude: String get() = property("longitude")
    val locationMessageName: String get() = property("name")
    val locationMessageAddress: String get() = property("address")

    private fun property(key: String): String = typeProperties?.get(key)?.toString() ?: ""

    /**
     * The time is shown above a message that starts a new stretch of time.
     */
    fun displayTime(): Boolean = grouping?.isSameTimeline() != true

    /**
     * A text of one to three emoji and nothing else is drawn large, without a bubble.
     */
    fun isBigEmoji(): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty() || attachment != null) return false
        var emojiCount = 0
        var index = 0
        while (index < trimmed.length) {
            val codePoint = trimmed.codePointAt(index)
            index += Character.charCount(codePoint)
            when {
                codePoint == 0x200D || codePoint in 0xFE00..0xFE0F || codePoint in 0x1F3FB..0x1F3FF -> Unit
                Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() || Character.isSupplementaryCodePoint(codePoint) -> emojiCount++
                else -> return false
            }
        }
        return emojiCount in 1..3
    }
}
