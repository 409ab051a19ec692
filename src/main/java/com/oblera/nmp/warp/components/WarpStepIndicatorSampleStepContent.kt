/*
 * Ignores its Int argument and shows the same Caption-styled text for each value.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

internal val WarpStepIndicatorSampleStepContent: @Composable (Int) -> Unit = {
    WarpText(text = "Content", style = WarpTextStyle.Caption)
}
