package com.oblera.nmp.growth.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/**
 * Used to adjust size according to Font Scale. For instance if we are displaying an Icon.
 * It will adjust the size according to Font Size, never going below the given size and capped at max
 * to avoid huge icons to scale up.
 */
@Composable
internal fun sizeWithFontAdjustment(size: Dp, max: Dp): Dp {
    // Example: size 24.dp at fontScale 1.5 gives 36, capped to max 32. At 0.85 it gives 20.4,
    // raised back to 24.
    return Dp(size.value * LocalDensity.current.fontScale).coerceAtLeast(size).coerceAtMost(max)
}
