package no.fenrivex.recommerce.camera

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Ensures only one [block] of code runs at a time and that all blocks run in the
 * order that they're submitted.
 */
internal class SingleRunner {

    private val mutex = Mutex()

    /**
     * Not reentrant: calling afterPrevious from inside a block suspends forever.
     */
    suspend fun <T> afterPrevious(block: suspend () -> T): T {
        mutex.withLock {
            return block()
        }
    }
}
