/*
 * Two preview lambdas draw the same 100dp box with a four-step dotted circle border and one
 * completed step. They differ only in gapLength, so the spaced and joined arc layouts can be
 * compared side by side.
 */
package com.oblera.nmp.growth.util.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The 8dp gap over an arc radius of (100 - 8) / 2 = 46dp spans about 10 degrees, and half of that
 * is used as the offset. Each of the four arcs therefore sweeps about 80 degrees instead of 90.
 */
@Suppress("ktlint")
internal val steppedBorderWithGapPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .size(100.dp)
            .background(WarpTheme.colors.background.default)
            .dottedCircleBorderWithSteps(
                DottedBorderConfig(
                    borderWidth = 8.dp,
                    gapLength = 8.dp,
                    steps = 4,
                    completedSteps = 1,
                    completedColor = WarpTheme.colors.components.navBar.iconSelected,
                    defaultColor = WarpTheme.colors.icon.invertedActive
                )
            ),
    )
}

/**
 * With a zero gap the offset is 0, so each arc sweeps the full 90 degrees, starting at -90, 0, 90
 * and 180. The single completed arc runs from the top to the right.
 */
@Suppress("ktlint")
internal val steppedBorderWithoutGapPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .size(100.dp)
            .background(WarpTheme.colors.background.default)
            .dottedCircleBorderWithSteps(
                DottedBorderConfig(
                    borderWidth = 8.dp,
                    gapLength = 0.dp,
                    steps = 4,
                    completedSteps = 1,
                    completedColor = WarpTheme.colors.components.navBar.iconSelected,
                    defaultColor = WarpTheme.colors.icon.invertedActive
                )
            ),
    )
}
