package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A row of [stepsCount] bars; the bars up to and including [selectedStep] (0-based) are filled.
 */
@Composable
fun HorizontalWarpStepIndicator(
    modifier: Modifier = Modifier,
    stepsCount: Int,
    selectedStep: Int,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
    ) {
        repeat(stepsCount) { step ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(WarpTheme.dimensions.space05)
                    .background(
                        if (step <= selectedStep) WarpTheme.colors.background.primary else WarpTheme.colors.background.disabled,
                        WarpTheme.shapes.ellipse,
                    ),
            )
        }
    }
}
