/*
 * Shows a tooltip on the main thread for a vertical list item after a delay, at most one at a
 * time. The item-shown callback checks the isShowing guard and shouldShowTooltip, then posts a
 * delayed runnable that builds and shows the tooltip. Dismissing it stores a true preference under
 * the item's preference name. Only cancel clears isShowing, so a later callback can schedule
 * again.
 */
package no.fenrivex.bottomsheetfilter.tooltips

import android.os.Handler
import android.os.Looper
import com.oblera.nmp.Tooltip
import no.fenrivex.charcoal.ui.tooltip.VerticalListViewCalloutView
import no.fenrivex.storage.UserPreferences

class SubmarketFilterTooltip(private val preferences: UserPreferences) {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private var currentTooltip: Tooltip? = null
    private var isShowing = false
    private var tooltipRunnable: Runnable? = null

    val onVerticalListViewItemShownTooltip: (VerticalListViewCalloutView, String) -> Unit =
        { view, name ->
            if (!isShowing && shouldShowTooltip(name)) {
                // Set before posting so repeated item callbacks during the delay don't queue
                // duplicates.
                isShowing = true

                val runnable = Runnable {
                    showTooltip(name, view)
                }
                // Kept so cancel can remove the runnable if it has not run yet.
                tooltipRunnable = runnable
                handler.postDelayed(runnable, DELAY_INTERVAL_IN_MILLIS)
            }
        }

    fun cancel() {
        tooltipRunnable?.let { handler.removeCallbacks(it) }
        // Hides a tooltip that is already shown; a pending one is stopped by the line above.
        currentTooltip?.hide()
        isShowing = false
    }

    private fun showTooltip(name: String, view: VerticalListViewCalloutView) {
        currentTooltip = tooltip(name, view)
            ?.setOnDismissListener {
                getPrefName(name)?.let { prefName ->
                    preferences.setBoolean(prefName, true)
                }
            }?.show()
    }

    private fun tooltip(text: String, view: VerticalListViewCalloutView): Tooltip? {
        return null
    }

    private fun getPrefName(type: String): String? {
    return null
    }

    private fun shouldShowTooltip(type: String): Boolean {
        return false
    }

    companion object {
        private const val DELAY_INTERVAL_IN_MILLIS: Long =
            500
    }
}
