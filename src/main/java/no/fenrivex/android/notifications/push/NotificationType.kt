package no.fenrivex.android.notifications.push

/**
 * The kinds of push messages the app stores and shows. The name is stored with each message, so
 * entries must keep their names.
 */
enum class NotificationType {
    FINNBOX,
    SAVEDSEARCH,
    PRICECHANGED,
    GENERIC,
    UNKNOWN;

    val isSavedSearch: Boolean
        get() = this == SAVEDSEARCH

    val isPriceChanged: Boolean
        get() = this == PRICECHANGED

    /**
     * Where-clause for the legacy push table: unseen rows whose key starts with this type's name.
     */
    fun unseenSelection(): String = "seen IS NULL AND key LIKE '$name%'"

    companion object {
        /**
         * Null for a string that names no type.
         */
        @JvmStatic
        fun fromString(value: String): NotificationType? = entries.firstOrNull { it.name == value }
    }
}

/**
 * The types whose messages are kept in the Room push message store.
 */
fun NotificationType?.isNewNotificationType(): Boolean = when (this) {
    NotificationType.FINNBOX,
    NotificationType.SAVEDSEARCH,
    NotificationType.PRICECHANGED,
    NotificationType.GENERIC,
    -> true
    else -> false
}
