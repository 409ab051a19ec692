/*
 * Three padding modifiers choose per-side theme spacing from an Edge, giving the side named by the
 * edge a different inset from the rest. edgePadding gives that side space25, with space2 on the
 * horizontal sides and space1 on the vertical ones. tooltipPadding gives it space2, with space15
 * and space1 on the other sides. popoverPadding gives it space3 and space2 everywhere else.
 * Spacing is read from WarpTheme inside composed, so each use site resolves the current theme.
 */
package com.oblera.nmp.warp.components.ext

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun Modifier.edgePadding(edge: Edge) = composed {
    // The when is the lambda's result, so it must cover every Edge value or it won't compile.
    when (edge) {
        // Top and Bottom mirror each other and swap space25 with space1 between the top and bottom
        // sides.
        Edge.Top -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space25,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1,
        )
        Edge.Bottom -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space25,
        )
        // Leading and Trailing set start and end, not left and right, so the wide inset follows
        // layout direction and lands on the right in RTL.
        Edge.Leading -> padding(
            start = WarpTheme.dimensions.space25,
            top = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1,
        )
        Edge.Trailing -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space25,
            bottom = WarpTheme.dimensions.space1,
        )
    }
}

@Composable
fun Modifier.tooltipPadding(edge: Edge) = composed {
    // Here the named side gets space2, and the sides across the edge get space15.
    when (edge) {
        Edge.Top -> padding(
            start = WarpTheme.dimensions.space15,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space15,
            bottom = WarpTheme.dimensions.space1,
        )
        Edge.Bottom -> padding(
            start = WarpTheme.dimensions.space15,
            top = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space15,
            bottom = WarpTheme.dimensions.space2,
        )
        // For Leading, the opposite side gets space15 and the top and bottom get space1.
        Edge.Leading -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space15,
            bottom = WarpTheme.dimensions.space1,
        )
        Edge.Trailing -> padding(
            start = WarpTheme.dimensions.space15,
            top = WarpTheme.dimensions.space1,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1,
        )
    }
}

@Composable
fun Modifier.popoverPadding(edge: Edge) = composed {
    // Popover padding is space2 on three sides and space3 on the side named by the edge.
    when (edge) {
        Edge.Top -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space3,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space2,
        )
        Edge.Bottom -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space3,
        )
        Edge.Leading -> padding(
            start = WarpTheme.dimensions.space3,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space2,
        )
        // In RTL, Trailing's space3 end inset falls on the left.
        Edge.Trailing -> padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space3,
            bottom = WarpTheme.dimensions.space2,
        )
    }
}
