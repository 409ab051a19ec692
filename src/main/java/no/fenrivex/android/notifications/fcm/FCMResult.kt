package no.fenrivex.android.notifications.fcm

/**
 * The data of a received push message, read field by field by the notification types that parse
 * it. A missing field reads as null.
 */
class FCMResult(
    private val data: Map<String, Any?>,
    private val timestamp: Long = System.currentTimeMillis(),
) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T = data[key] as T

    /**
     * When the message was received, in milliseconds.
     */
    fun getTimestamp(): Long = timestamp
}
