package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.oblera.nmp.warp.components.ext.shadowMedium
import com.oblera.nmp.warp.components.ext.tooltipPadding
import com.oblera.nmp.warp.components.shapes.tooltipShape
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.components.utils.EdgePositionProvider
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The WarpTooltip component serves as a complementary component to enhance a control component's functionality by providing a label to its purpose.
 *
 * @param modifier The [Modifier] instance to modify the behavior.
 *
 * @param state The [WarpTooltipState] instance to specify the visibility of the [WarpTooltip].
 *
 * @param text The String text to be displayed in the [WarpTooltip].
 *
 * @param edge The [Edge] instance to display the [WarpTooltip] on.
 *
 * @param horizontalOffset The [Dp] to add to horizontal position of [WarpTooltip].
 *
 * @param verticalOffset The [Dp] to add to vertical position of [WarpTooltip].
 *
 * @param inline The Boolean represents if the [WarpTooltip] is inline or popup.
 *
 * @param autoCenter The Boolean represents if the [WarpTooltip] to be displayed on center of anchor.
 *
 * @param anchorView The composable the [WarpTooltip] is anchored to.
 */
@Composable
fun WarpTooltip(
    modifier: Modifier = Modifier,
    state: WarpTooltipState,
    text: String,
    edge: Edge = Edge.Top,
    horizontalOffset: Dp = 0.dp,
    verticalOffset: Dp = 0.dp,
    inline: Boolean = false,
    autoCenter: Boolean = true,
    anchorView: (@Composable () -> Unit)? = null,
) {
    val tooltipPositionProvider =
        EdgePositionProvider(DpOffset(horizontalOffset, verticalOffset), LocalDensity.current, edge)
    // Both stay null unless the anchor is wrapped for auto-centering below; in inline mode they
    // are always passed on as null.
    var anchorWidth: Dp? by remember { mutableStateOf(null) }
    var anchorPosition: Offset? by remember { mutableStateOf(null) }
    val density = LocalDensity.current

    // Inline mode draws the tooltip in place, with no Popup: anchorView is not composed, so the
    // caller positions the tooltip through the modifier.
    if (inline == true) {
        if (state.isVisible) {
            WarpTooltipView(
                edge = edge,
                modifier = modifier,
                text = text,
                offset = anchorWidth,
                inline = inline,
                anchorPosition = anchorPosition,
            )
        }
    } else {
        // The Popup is placed relative to its parent layout, so anchor and Popup share this Box so
        // that the position provider receives the anchor's bounds.
        Box {
            anchorView?.let {
                // Track the anchor's width and window position so the tooltip can be centered on it
                if (autoCenter) {
                    // The extra Box exists only to observe the anchor's size and window position;
                    // without autoCenter the anchor is composed directly.
                    Box(
                        modifier = Modifier.onGloballyPositioned {
                            anchorWidth = with(density) { it.size.width.toDp() }
                            anchorPosition = it.positionInWindow()
                        },
                        content = { it() },
                    )
                } else {
                    it()
                }
            }

            // The Popup is composed only while visible, so hiding the tooltip removes the popup
            // window entirely.
            if (state.isVisible) {
                Popup(
                    popupPositionProvider = tooltipPositionProvider,
                ) {
                    WarpTooltipView(
                        edge = edge,
                        modifier = modifier,
                        text = text,
                        offset = anchorWidth,
                        inline = inline,
                        anchorPosition = anchorPosition,
                    )
                }
            }
        }
    }
}

/**
 * Render the tooltip view with [Edge], [Modifier], text, [Dp], inline [Boolean], position [Offset]
 */
@Composable
fun WarpTooltipView(
    edge: Edge,
    modifier: Modifier,
    text: String,
    offset: Dp?,
    inline: Boolean,
    anchorPosition: Offset?,
) {
    // Inline tooltips get a thin shadow on the default shape, while popups get a medium shadow on
    // the shape derived from the anchor's width and position, matching the border below.
    val shadowModifier = if (inline) Modifier.shadow(elevation = 0.5.dp, shape = tooltipShape(edge)) else Modifier.shadowMedium(tooltipShape(edge, offset, anchorPosition))
    Box(
        modifier =
            modifier
                .then(shadowModifier)
                .border(
                    width = WarpTheme.dimensions.borderWidth2,
                    color = WarpTheme.colors.components.tooltip.backgroundStatic,
                    shape = tooltipShape(edge, offset, anchorPosition),
                )
                .background(WarpTheme.colors.components.tooltip.backgroundStatic)
                .tooltipPadding(edge),
    ) {
        // spacedBy only adds gaps between children, so with the single text it adds no space.
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // maxLines = 1 keeps the tooltip to a single line.
            WarpText(
                text = text,
                color = WarpTheme.colors.text.invertedStatic,
                style = WarpTextStyle.Caption,
                maxLines = 1,
            )
        }
    }
}
