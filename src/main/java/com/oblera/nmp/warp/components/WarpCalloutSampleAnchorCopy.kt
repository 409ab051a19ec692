package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

/**
 * Same fixed text as WarpCalloutSampleAnchor, kept as a separate instance.
 */
internal val WarpCalloutSampleAnchorCopy: @Composable () -> Unit = {
    WarpText(text = "meow")
}
