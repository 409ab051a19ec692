/*
 * Provides a composable lambda that shows one fixed short text label.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

internal val WarpCalloutSampleAnchor: @Composable () -> Unit = {
    WarpText(text = "meow")
}
