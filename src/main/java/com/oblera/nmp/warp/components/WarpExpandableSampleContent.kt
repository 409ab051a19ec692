/*
 * Provides a composable lambda that shows one fixed line of text.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

internal val WarpExpandableSampleContent: @Composable () -> Unit = {
    WarpText(text = "Expanded content")
}
