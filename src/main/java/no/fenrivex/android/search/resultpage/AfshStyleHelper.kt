/*
 * Picks an AFShStyle from the result display mode, whether the device is a tablet and whether dark
 * mode is on. Both flags are read afresh on each call.
 */
package no.fenrivex.android.search.resultpage

import android.content.res.Resources
import no.fenrivex.adout.afsh.AFShStyle
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.search.ui.Display

/**
 * For example, a LIST display on a tablet in dark mode returns LIST_TABLET_DARK.
 */
internal fun AFShStyle.Companion.fromDisplay(display: Display, resources: Resources): AFShStyle {
    val tablet = AppEnvironment.isTablet()
    val darkMode = AppEnvironment.isDarkMode(resources)
    return when (display) {
        Display.LIST -> when {
            tablet -> when {
                darkMode -> AFShStyle.LIST_TABLET_DARK
                else -> AFShStyle.LIST_TABLET
            }
            else -> when {
                darkMode -> AFShStyle.LIST_DARK
                else -> AFShStyle.LIST
            }
        }
        Display.GRID -> when {
            tablet -> when {
                // In dark mode, a GRID display gives GRID_DARK on both tablets and phones, so only
                // light mode tells the tablet grid apart.
                darkMode -> AFShStyle.GRID_DARK
                else -> AFShStyle.GRID_TABLET
            }
            else -> when {
                darkMode -> AFShStyle.GRID_DARK
                else -> AFShStyle.GRID
            }
        }
    }
}
