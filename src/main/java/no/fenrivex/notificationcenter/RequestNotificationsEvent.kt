package no.fenrivex.notificationcenter

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Instant

/**
 * A page request that came back empty or failed. The same page is not asked for again until a
 * little time has passed.
 */
data class RequestNotificationsEvent(
    val id: Long,
    val timestamp: Instant,
) {
    fun isEqualAndTooRecent(id: Long, now: Instant, minimumInterval: Duration = 10.seconds): Boolean =
        this.id == id && now - timestamp < minimumInterval
}
