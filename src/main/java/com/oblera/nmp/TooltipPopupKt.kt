/*
 * Shows content in a Popup as a bubble with an arrow, placed from a TooltipPopupPosition. The
 * position's alignment selects the Compose Alignment and, shifted by the arrow height, the offset.
 * Both feed a position provider whose callback writes the arrow X into remembered state that
 * BubbleLayout reads. Back press never dismisses it; other dismiss requests go to the caller.
 */
package com.oblera.nmp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import theme.FinnTheme
import kotlin.math.roundToInt

@Composable
public fun TooltipPopup(
    position: TooltipPopupPosition,
    arrowHeight: Dp = 10.dp,
    horizontalPadding: Dp = 16.dp,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Starts at the anchor's center X and is overwritten by the provider callback, and each write
    // recomposes the BubbleLayout reading it. It is remembered without keys, so a new position
    // does not reset it.
    val arrowPositionX: MutableFloatState =
        remember { mutableFloatStateOf(position.centerPositionX) }

    val density: Density = LocalDensity.current
    val horizontalPaddingPx: Float = with(density) { horizontalPadding.toPx() }
    val arrowHeightPx: Float = with(density) { arrowHeight.toPx() }

    val alignment: Alignment =
        when (position.alignment) {
            TooltipAlignment.TopCenter -> Alignment.TopCenter
            TooltipAlignment.BottomCenter -> Alignment.BottomCenter
        }

    val offset: IntOffset =
        when (position.alignment) {
            // Adds the arrow height, rounded to whole pixels, to the offset's existing sign. For
            // example, a 48 px anchor and a 27.5 px arrow give y 76 here and -76 for BottomCenter.
            TooltipAlignment.TopCenter ->
                position.offset.copy(
                    y = position.offset.y + arrowHeightPx.roundToInt(),
                )

            TooltipAlignment.BottomCenter ->
                position.offset.copy(
                    y = position.offset.y - arrowHeightPx.roundToInt(),
                )
        }

    // Rebuilt only when alignment or offset change, so a new padding or center X alone keeps the
    // old provider.
    val tooltipAlignmentOffsetPositionProvider: TooltipAlignmentOffsetPositionProvider =
        remember(alignment, offset) {
            TooltipAlignmentOffsetPositionProvider(
                alignment = alignment,
                offset = offset,
                centralPositionX = position.centerPositionX,
                horizontalPaddingPx = horizontalPaddingPx,
                onCalculatedArrowPositionX = { arrowPositionX.floatValue = it },
            )
        }

    Popup(
        popupPositionProvider = tooltipAlignmentOffsetPositionProvider,
        onDismissRequest = onDismissRequest,
        properties =
            PopupProperties(
                dismissOnBackPress = false,
            ),
    ) {
        BubbleLayout(
            modifier =
                Modifier
                    .padding(horizontal = horizontalPadding)
                    .background(
                        FinnTheme.warpColors.components.callout.background,
                        FinnTheme.shapes.roundedCornerSmall,
                    ),
            position = position.alignment,
            arrowSize = arrowHeight,
            verticalPosition = arrowPositionX.floatValue,
            content = { content() },
        )
    }
}
