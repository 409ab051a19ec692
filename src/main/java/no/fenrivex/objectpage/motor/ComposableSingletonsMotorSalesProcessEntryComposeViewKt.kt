/*
 * Holds two fixed composable lambdas that each draw ActiveSalesProcess inside a Box filled with
 * the theme's default background colour and aligned to the top start.
 */
package no.fenrivex.objectpage.motor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.FinnTheme

object ComposableSingletonsMotorSalesProcessEntryComposeViewKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        val contentAlignment = Alignment.TopStart
        Box(modifier = Modifier.background(color = FinnTheme.warpColors.background.default), contentAlignment = contentAlignment) {
            // Passes fixed texts, two false flags, a null value and an empty lambda, so this
            // rendering has no behaviour of its own.
            ActiveSalesProcess("Ditt kj\u00f8p", "Kontrakt", "Venter p\u00e5 at selger skal invitere deg", false, false, null, {})
        }
    }

    /**
     * Same as lambda-1 except that the fourth argument is true instead of false.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        val contentAlignment = Alignment.TopStart
        Box(modifier = Modifier.background(color = FinnTheme.warpColors.background.default), contentAlignment = contentAlignment) {
            ActiveSalesProcess("Ditt kj\u00f8p", "Kontrakt", "Venter p\u00e5 at selger skal invitere deg", true, false, null, {})
        }
    }
}
