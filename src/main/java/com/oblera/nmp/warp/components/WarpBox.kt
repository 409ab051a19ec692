/*
 * Draws a neutral, full-width container on the subtle background with medium rounding. It holds an
 * optional icon slot, a message and an optional action link stacked under the message.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A neutral info box: an icon, a [message] and, with [actionText], a link that calls
 * [onActionSelected].
 */
@Composable
fun WarpBox(
    modifier: Modifier = Modifier,
    message: String,
    icon: (@Composable () -> Unit)? = null,
    actionText: String? = null,
    onActionSelected: () -> Unit = {},
) {
    // Padding comes after the background, so the fill reaches the rounded edges and the content
    // sits space2 inside them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.subtle, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top,
    ) {
        // With no icon, the slot adds neither content nor spacing, and the text column starts at
        // the padding edge.
        icon?.invoke()
        Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
            WarpText(text = message)
            // The link appears only when actionText is non-null. Without an onActionSelected,
            // clicking it does nothing.
            actionText?.let { WarpLink(text = it, onClick = onActionSelected) }
        }
    }
}
