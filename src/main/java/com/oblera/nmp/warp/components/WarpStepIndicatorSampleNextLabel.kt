/*
 * Composable with a RowScope receiver that shows one fixed text label.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val WarpStepIndicatorSampleNextLabel: @Composable RowScope.() -> Unit = {
    WarpText(text = "Next")
}
