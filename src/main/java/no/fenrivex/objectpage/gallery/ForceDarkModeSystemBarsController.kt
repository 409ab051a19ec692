/*
 * On onStart it saves the window's bar colours and icon appearance, then forces its own values. On
 * onStop it writes the saved values back. The four nullable fields carry that saved state from one
 * callback to the other. Neither callback runs until the controller is registered as a lifecycle
 * observer.
 */
package no.fenrivex.objectpage.gallery

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Gives the status and navigation bars a dark colour with light icons while the fragment is
 * started, as a dark full-screen gallery wants, and puts the previous look back when it stops.
 */
class ForceDarkModeSystemBarsController(
    private val fragment: Fragment,
    @ColorInt private val barColor: Int = Color.BLACK,
) : DefaultLifecycleObserver {

    /**
     * These stay null until an onStart finds a window. onStop skips any value that is still null,
     * so a stop with nothing captured changes nothing.
     */
    private var previousStatusBarColor: Int? = null
    private var previousNavigationBarColor: Int? = null
    private var previousLightStatusBars: Boolean? = null
    private var previousLightNavigationBars: Boolean? = null

    @Suppress("DEPRECATION")
    override fun onStart(owner: LifecycleOwner) {
        // A fragment with no activity has no window, so both callbacks return without touching the
        // bars.
        val window = fragment.activity?.window ?: return
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // The current look is saved before it is overwritten. In the other order, onStop would put
        // back the forced dark look.
        previousStatusBarColor = window.statusBarColor
        previousNavigationBarColor = window.navigationBarColor
        previousLightStatusBars = insetsController.isAppearanceLightStatusBars
        previousLightNavigationBars = insetsController.isAppearanceLightNavigationBars

        window.statusBarColor = barColor
        window.navigationBarColor = barColor
        // false gives light icons, which stay readable on the dark bar.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
    }

    @Suppress("DEPRECATION")
    override fun onStop(owner: LifecycleOwner) {
        val window = fragment.activity?.window ?: return
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        previousStatusBarColor?.let { window.statusBarColor = it }
        previousNavigationBarColor?.let { window.navigationBarColor = it }
        previousLightStatusBars?.let { insetsController.isAppearanceLightStatusBars = it }
        previousLightNavigationBars?.let { insetsController.isAppearanceLightNavigationBars = it }
    }
}
