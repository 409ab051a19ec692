package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Same as WarpStepIndicatorLambda1, laid out within a Row.
 */
internal val WarpStepIndicatorLambda3: @Composable RowScope.() -> Unit = {
    WarpText(text = "Next")
}
