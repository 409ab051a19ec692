/*
 * Adapts FinnWarpTheme to the LegacyWarpTheme interface, so callers can invoke the theme like a
 * function around their content.
 */
package com.oblera.nmp.warp

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.brands.finn.FinnWarpTheme
import com.oblera.nmp.warp.components.legacy.LegacyWarpTheme

/**
 * forceDarkMode is a var, so a change applies to each later invocation.
 */
class WarpNmpTheme(var forceDarkMode: Boolean? = null) : LegacyWarpTheme {
    @Composable
    override operator fun invoke(content: @Composable () -> Unit) =
        FinnWarpTheme(
            content,
            forceDarkMode
        )
}
