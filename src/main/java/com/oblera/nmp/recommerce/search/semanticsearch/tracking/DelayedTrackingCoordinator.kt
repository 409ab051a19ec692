package com.oblera.nmp.recommerce.search.semanticsearch.tracking

import androidx.annotation.VisibleForTesting
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coordinates delayed event tracking with deduplication support.
 *
 * Changes to the tracked ids and removals of pending jobs are guarded by a Mutex; a pending job
 * is stored at once.
 */
abstract class DelayedTrackingCoordinator {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or the launches after it.
     */
    open val trackingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val trackedDelayedEventIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val pendingTrackingJobs: MutableMap<String, Job> = ConcurrentHashMap()
    private val mutex = Mutex()

    // Selector functions, intended for testing
    @VisibleForTesting
    fun getPendingTrackingJobs(): Map<String, Job> = pendingTrackingJobs.toMap()

    @VisibleForTesting
    fun getTrackedDelayedEventIds(): Set<String> = trackedDelayedEventIds.toSet()

    @VisibleForTesting
    fun isPending(id: String) = pendingTrackingJobs[id] != null

    /**
     * After this, every later clear or addTrackedEventId call is dropped, because its launch
     * never starts.
     */
    fun cancelTrackingScope() = trackingScope.cancel()

    /**
     * Stored at once, not by a launch, so an immediate isTrackedOrPending for the id is true.
     */
    fun addPendingTrackingJob(
        id: String,
        job: Job
    ) {
        pendingTrackingJobs[id] = job
    }

    /**
     * Only tracked ids are cleared. Pending jobs stay in the map.
     */
    fun clearTrackedEventIds() {
        trackingScope.launch {
            mutex.withLock {
                trackedDelayedEventIds.clear()
            }
        }
    }

    /**
     * Cancel a pending delayed tracking job if it exists.
     *
     * @param id unique identifier for the tracking event
     */
    fun cancelPendingTrackingJob(id: String) {
        trackingScope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                // Cancels the job as well as forgetting it. An unknown id does nothing.
                pendingTrackingJobs[id]?.cancel()
                pendingTrackingJobs.remove(id)
            }
        }
    }

    /**
     * An id stays tracked until clearTrackedEventIds, so isTrackedOrPending keeps reporting it
     * after its pending job is removed.
     */
    fun addTrackedEventId(id: String) {
        trackingScope.launch {
            mutex.withLock {
                trackedDelayedEventIds.add(id)
            }
        }
    }

    /**
     * Check if this event is already tracked or pending.
     * Used to deduplicate delayed tracking events.
     * Lock-free snapshot read.
     */
    fun isTrackedOrPending(id: String) = id in trackedDelayedEventIds.toSet() || pendingTrackingJobs[id] != null
}
