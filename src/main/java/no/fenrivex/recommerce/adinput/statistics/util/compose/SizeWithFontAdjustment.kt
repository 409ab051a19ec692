/*
 * Scales a size by the font scale and clamps it to min..max; for example, min 16dp, max 24dp at
 * scale 1.3 gives 20.8dp.
 */
package no.fenrivex.recommerce.adinput.statistics.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times

@Composable
fun sizeWithFontAdjustment(min: Dp, max: Dp): Dp {
    return (LocalDensity.current.fontScale * min).coerceAtLeast(minimumValue = min).coerceAtMost(maximumValue = max)
}
