/*
 * Schedules work on the main thread one second after a search key passes
 * shouldShowSubmarketTooltip. It also marks itself as showing. Cancel removes the pending runnable
 * and clears the flag.
 */
package no.fenrivex.bottomsheetfilter.tooltips

import android.os.Handler
import android.os.Looper
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperView
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey

class SubmarketTooltip(private val preferences: UserPreferences, private val view: BottomFilterWrapperView) {

    private var handler: Handler = Handler(Looper.getMainLooper())
    private var currentRunnable: Runnable? = null
    private var isShowing = false

    fun cancel() {
        currentRunnable?.let { handler.removeCallbacks(it) }
        isShowing = false
    }

    /**
     * isShowing is not checked here, so each approved call replaces currentRunnable.
     */
    fun maybeShowSubmarketTooltip(searchKey: SearchKey) {
        if (shouldShowSubmarketTooltip(searchKey)) {
            isShowing = true
            currentRunnable = Runnable {
            }

            currentRunnable?.let { handler.postDelayed(it, DELAY_INTERVAL_IN_MILLIS) }
        }
    }

    private fun shouldShowSubmarketTooltip(searchKey: SearchKey): Boolean {
        return false
    }

    companion object {
        private const val DELAY_INTERVAL_IN_MILLIS = 1_000L
    }
}
