/*
 * Counts events in a sliding one-hour window and reports a non-fatal IllegalStateException when
 * the count reaches 1000, 5000 or 10,000. All access to the timestamp queue is synchronized on
 * lock.
 */
package no.fenrivex.android.track

import java.util.concurrent.TimeUnit
import kotlin.collections.ArrayDeque
import no.fenrivex.android.Feature
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.FeatureArea

class PulseEventTracker(val exceptionPrefix: String) {
    private val lock = Any()
    private val eventTimestamps = ArrayDeque<Long>()
    private val thresholds = listOf(1000, 5000, 10_000)

    fun registerEventAndCheckThreshold() {
        synchronized(lock) {
            val currentTimestamp = System.currentTimeMillis()
            eventTimestamps.addLast(currentTimestamp)
            // Timestamps are appended in time order, so the oldest sit at the front and are
            // dropped while they are more than an hour old.
            val eventsLastHour = currentTimestamp - TimeUnit.HOURS.toMillis(1)
            while (eventTimestamps.isNotEmpty() && eventTimestamps.first() < eventsLastHour) {
                eventTimestamps.removeFirst()
            }
            val size = eventTimestamps.size
            // A report fires only when the count lands exactly on a threshold. For example, the
            // 1000th event within an hour fires, and the 1001st does not. Clearing at 10,000
            // restarts the count, so the 1000 report can fire again.
            thresholds.firstOrNull { it == size }?.let {
                val threshold = it
                AssertUtils.sendWithAreaKey(
                    IllegalStateException("$exceptionPrefix - $threshold pulse-events have fired in the past hour."),
                    FeatureArea.CRASH_AREA_NATIVE_APPS_GENERAL
                )
                if (threshold == 10_000) {
                    eventTimestamps.clear()
                }
            }
        }
    }

    companion object {
        fun isPulseEventCountTrackingDisabled(): Boolean = Feature.PULSE_SENT_EVENT_COUNT_TRACKING.notSupported
    }
}
