package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Same as WarpStepIndicatorSampleNextLabel, laid out within a Row.
 */
internal val WarpStepIndicatorSampleNextLabelCopy: @Composable RowScope.() -> Unit = {
    WarpText(text = "Next")
}
