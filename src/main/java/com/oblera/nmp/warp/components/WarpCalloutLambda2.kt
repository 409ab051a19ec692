package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

/**
 * Same fixed text as WarpCalloutLambda1, kept as a separate instance.
 */
internal val WarpCalloutLambda2: @Composable () -> Unit = {
    WarpText(text = "meow")
}
