package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

/**
 * Same text as WarpExpandableLambda1, kept as a separate instance.
 */
internal val WarpExpandableLambda2: @Composable () -> Unit = {
    WarpText(text = "Expanded content")
}
