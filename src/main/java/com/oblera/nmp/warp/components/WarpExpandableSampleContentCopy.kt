package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

/**
 * Same text as WarpExpandableSampleContent, kept as a separate instance.
 */
internal val WarpExpandableSampleContentCopy: @Composable () -> Unit = {
    WarpText(text = "Expanded content")
}
