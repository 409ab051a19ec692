/*
 * Renders an empty-state layout by passing its arguments straight to StateView, adding fixed
 * padding, a width cap and full-size fill. Painter, tint and title default to warp resources and
 * theme colours, while subtitle and body must be supplied by the caller.
 */
package com.talvimex.state.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * actionLabel and secondaryLabel are forwarded as StateView's primary and secondary button text;
 * onAction and onSecondaryAction default to no-ops.
 */
@Composable
fun EmptyStateView(
    modifier: Modifier = Modifier,
    painter: Painter = painterResource(R.drawable.sparkles),
    color: Color = WarpTheme.colors.icon.primary,
    size: ImageSize = ImageSize.ICON,
    title: String = stringResource(R.string.sparkles),
    subtitle: String,
    body: String,
    actionLabel: String? = null,
    onAction: () -> Unit = {},
    secondaryLabel: String? = null,
    onSecondaryAction: () -> Unit = {},
) {
    // The caller's modifier wraps outermost; padding comes before width, so the measured width is
    // MAX_STATE_WIDTH plus twice space4, and fillMaxSize then only stretches the height.
    StateView(
        modifier =
            modifier
                .padding(WarpDimensions.space4)
                .width(MAX_STATE_WIDTH)
                .fillMaxSize(),
        painter = painter,
        color = color,
        size = size,
        title = title,
        subtitle = subtitle,
        body = body,
        primaryButtonText = actionLabel,
        onPrimaryButtonClicked = onAction,
        secondaryButtonText = secondaryLabel,
        onSecondaryButtonClicked = onSecondaryAction,
    )
}

/**
 * Only actionLabel is set, so no secondary label is passed.
 */
@Preview(showBackground = true)
@Composable
fun EmptyStateViewPreview() {
    NMPTheme {
        EmptyStateView(
            title = "No Items Found",
            subtitle = "You haven't added any items",
            body = "Start by adding your first item to see it here",
            actionLabel = "Add Item",
        )
    }
}
