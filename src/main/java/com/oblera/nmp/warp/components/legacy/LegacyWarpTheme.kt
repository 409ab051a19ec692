package com.oblera.nmp.warp.components.legacy

import androidx.compose.runtime.Composable

/**
 * A Warp brand theme as an object: invoking it wraps content in the brand's theme.
 */
interface LegacyWarpTheme {
    @Composable
    operator fun invoke(content: @Composable () -> Unit)
}
