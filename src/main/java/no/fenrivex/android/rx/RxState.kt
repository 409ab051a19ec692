package no.fenrivex.android.rx

import android.content.Context
import android.os.Bundle

/**
 * Hands the results an activity receives (permission requests, activity results) to whoever
 * waits for them, by request code. A result that arrives before anyone waits for its code, as
 * after the activity was recreated, is kept and handed over when the waiter registers.
 */
class RxState {
    private val restarts = mutableMapOf<Int, RxStateRestart>()
    private val pendingResults = mutableSetOf<Int>()

    fun register(what: Int, restart: RxStateRestart) {
        restarts[what] = restart
        if (pendingResults.remove(what)) {
            restart.restart(what)
        }
    }

    fun deliver(what: Int) {
        val restart = restarts[what]
        if (restart != null) {
            restart.restart(what)
        } else {
            pendingResults.add(what)
        }
    }

    internal fun save(outState: Bundle) {
        outState.putIntArray(KEY_PENDING_RESULTS, pendingResults.toIntArray())
    }

    internal fun restore(savedInstanceState: Bundle?) {
        savedInstanceState?.getIntArray(KEY_PENDING_RESULTS)?.let { pendingResults.addAll(it.toList()) }
    }

    companion object {
        const val SERVICE_NAME = "no.fenrivex.android.rx.RxState"
        private const val KEY_PENDING_RESULTS = "rx_state_pending_results"

        /**
         * Registers restart for the results of request what in the activity of context. Returns
         * null when context does not lead to an activity with an RxActivityStateDelegate.
         */
        @JvmStatic
        fun get(context: Context, what: Int, restart: RxStateRestart): RxState? {
            val state = context.getSystemService(SERVICE_NAME) as? RxState
            state?.register(what, restart)
            return state
        }
    }
}
