package no.fenrivex.android.notifications.push.notificationtypes

/**
 * Missing keys and non-String values both read as an empty string.
 */
fun Map<Any, Any>.getString(key: String): String {
    return this[key]?.let { it as? String } ?: ""
}

/**
 * Accepts numbers or numeric strings; missing keys and other value types read as 0.
 */
fun Map<Any, Any>.getLong(key: String): Long {
    return this[key]?.let {
        when (it) {
            is Number -> it.toLong()
            is String -> it.toLong()
            else -> 0L
        }
    }
        ?: 0L
}

fun Map<Any, Any>.getDouble(key: String): Double {
    return this[key]?.let {
        when (it) {
            is Number -> it.toDouble()
            is String -> it.toDouble()
            else -> 0.0
        }
    }
        ?: 0.0
}
