/*
 * Shows a tooltip popup beside an anchor composable. TooltipContainer places the wrapper in a
 * top-start Box, and TooltipPopupWrapper keeps the popup position as remembered state. Each time
 * the anchor is laid out, its coordinates and the root view go to calculateTooltipPopupPosition,
 * and updating that state recomposes the popup. The popup is composed only while showTooltip is
 * true.
 */
package com.oblera.nmp

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView

@Composable
fun TooltipContainer(
    modifier: Modifier,
    showTooltip: Boolean,
    anchor: @Composable (Modifier) -> Unit,
    tooltip: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The container's modifier goes to the Box, so the anchor gets a plain Modifier plus the
        // positioning callback.
        TooltipPopupWrapper(
            showTooltip = showTooltip,
            onClick = onClick,
            anchor = anchor,
            tooltip = tooltip
        )
    }
}

@Composable
fun TooltipPopupWrapper(
    modifier: Modifier = Modifier,
    showTooltip: Boolean,
    onClick: () -> Unit,
    anchor: @Composable (Modifier) -> Unit,
    tooltip: @Composable () -> Unit,
) {
    var position by remember {
        mutableStateOf(TooltipPopupPosition())
    }

    val view: View = LocalView.current
    val parentView: View = view.rootView

    if (showTooltip) {
        // onClick doubles as the dismiss handler, so dismissing the popup calls the caller's click
        // callback.
        TooltipPopup(
            position = position,
            onDismissRequest = onClick
        ) { tooltip() }
    }

    // Recompute the popup position whenever the anchor moves on screen
    anchor(
        modifier.onGloballyPositioned { coordinates ->
            position = calculateTooltipPopupPosition(parentView, coordinates)
        })
}
