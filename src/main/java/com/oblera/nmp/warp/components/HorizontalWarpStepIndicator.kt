package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A row of [stepsCount] bars; the bars up to and including [selectedStep] (0-based) are filled.
 * Clicking a bar calls [onStepClicked] with its 0-based index; [stepContentDescription] gets the
 * 1-based step number and gives the bar's content description.
 */
@Composable
fun HorizontalWarpStepIndicator(
    modifier: Modifier = Modifier,
    stepsCount: Int,
    selectedStep: Int,
    onStepClicked: (Int) -> Unit = {},
    stepContentDescription: @Composable (Int) -> String = { step -> "$step / $stepsCount" },
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
    ) {
        repeat(stepsCount) { step ->
            val description = stepContentDescription(step + 1)
            Box(
                modifier = Modifier
                    .weight(1f)
                    .semantics { contentDescription = description }
                    .clickable { onStepClicked(step) }
                    .height(WarpTheme.dimensions.space05)
                    .background(
                        if (step <= selectedStep) WarpTheme.colors.background.primary else WarpTheme.colors.background.disabled,
                        WarpTheme.shapes.ellipse,
                    ),
            )
        }
    }
}
