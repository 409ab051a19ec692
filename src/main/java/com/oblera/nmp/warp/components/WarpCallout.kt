/*
 * Shows a speech bubble in a Popup anchored to some content. A CalloutState holds the visibility
 * as Compose state, so changing it adds or removes the popup on the next recomposition. The
 * bubble's shape, extra padding and position all follow the chosen edge, and its colours come from
 * the brand's callout component colours.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.oblera.nmp.warp.components.shapes.calloutShape
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.components.utils.EdgePositionProvider
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Whether a WarpCallout shows; a change recomposes it.
 */
class CalloutState(isVisible: Boolean = false) {
    /**
     * Stored as Compose state, so reads during composition subscribe and writes trigger
     * recomposition. Set it to false to hide the callout.
     */
    var isVisible by mutableStateOf(isVisible)
}

/**
 * Small uses space1 padding and Caption text. Default uses space2 padding and Body text.
 */
enum class CalloutSize {
    Default,
    Small,
}

enum class CalloutType {
    Callout,
    Popover,
}

/**
 * The text, fill and border colours of a callout.
 */
data class DefaultWarpCalloutColors(
    val text: Color,
    val background: Color,
    val border: Color,
)

/**
 * A speech bubble with [text] that points at [content], its anchor, from the side [edge] names:
 * its arrow sits on that edge. It shows while [state] is visible; a [closable] one has a close
 * icon that calls [onDismiss].
 */
@Composable
fun WarpCallout(
    modifier: Modifier = Modifier,
    text: String,
    state: CalloutState,
    size: CalloutSize = CalloutSize.Default,
    edge: Edge = Edge.Top,
    closable: Boolean = false,
    onDismiss: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Built with a zero offset and the current density. The edge decides where the popup is placed
    // relative to the anchor.
    val positionProvider = EdgePositionProvider(DpOffset(0.dp, 0.dp), LocalDensity.current, edge)
    // The Popup sits in the same Box as content, so the Box's bounds act as the anchor.
    Box {
        content()
        // While hidden, the Popup is not composed at all.
        if (state.isVisible) {
            // onDismiss runs for outside taps or back, but nothing here changes state. The caller
            // must set isVisible to false, or the bubble stays.
            Popup(popupPositionProvider = positionProvider, onDismissRequest = onDismiss) {
                val colors = WarpTheme.colors.components.callout
                // The shape carries the arrow on the given edge. It is used for both the border
                // and the fill.
                val shape = calloutShape(edge)
                // Small callouts get space1 padding and default ones get space2.
                val padding = if (size == CalloutSize.Small) WarpTheme.dimensions.space1 else WarpTheme.dimensions.space2
                // The modifier styles the bubble inside the popup, not the anchor. The second
                // padding adds arrowHeight only on the arrow's edge, so text clears the arrow. For
                // example, Edge.Top gives top padding of space2 plus arrowHeight.
                Row(
                    modifier = modifier
                        .border(WarpTheme.dimensions.borderWidth2, colors.border, shape)
                        .background(colors.background, shape)
                        .padding(padding)
                        .padding(
                            top = if (edge == Edge.Top) WarpTheme.dimensions.components.callout.arrowHeight else 0.dp,
                            bottom = if (edge == Edge.Bottom) WarpTheme.dimensions.components.callout.arrowHeight else 0.dp,
                            start = if (edge == Edge.Leading) WarpTheme.dimensions.components.callout.arrowHeight else 0.dp,
                            end = if (edge == Edge.Trailing) WarpTheme.dimensions.components.callout.arrowHeight else 0.dp,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Uses the static text colour, so the text does not switch with dark mode.
                    WarpText(
                        text = text,
                        color = WarpTheme.colors.text.static,
                        style = if (size == CalloutSize.Small) WarpTextStyle.Caption else WarpTextStyle.Body,
                    )
                    // The close icon calls the same onDismiss as an outside tap, so the caller
                    // handles both cases in one place.
                    if (closable) {
                        WarpIcon(
                            modifier = Modifier.clickable(onClick = onDismiss),
                            icon = WarpTheme.resources.icons.close,
                            size = WarpTheme.dimensions.icon.small,
                            color = WarpTheme.colors.icon.static,
                        )
                    }
                }
            }
        }
    }
}
