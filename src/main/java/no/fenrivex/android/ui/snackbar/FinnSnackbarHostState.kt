/*
 * Holds the snackbar request that Compose is currently showing and suspends each show call until
 * that request is resolved. A mutex queues concurrent callers, so only one entry is current at a
 * time.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Stable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Stable
class FinnSnackbarHostState {
    private val mutex = Mutex()
    var currentSnackbarData by mutableStateOf<FinnSnackbarData?>(null)
        private set

    suspend fun showFinnSnackbar(visuals: IFinnSnackbarVisuals): SnackbarResult = mutex.withLock {
        try {
            // The continuation goes into the data object, and the call returns whatever result
            // resumes it.
            return suspendCancellableCoroutine { continuation ->
                currentSnackbarData = FinnSnackbarDataImpl(visuals, continuation)
            }
        } finally {
            // Cleared on a result or on cancellation, which lets the next queued caller take the
            // mutex.
            currentSnackbarData = null
        }
    }
}
