/*
 * Draws a badge's text on a coloured background, with padding inside that background, using the
 * shared theme's colours, spacing and typography.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Draws a badge overlay for an image.
 */
@Composable
fun TjmBadge(
    modifier: Modifier = Modifier,
    badge: TjmItemModel.Image.Badge,
) {
    // Both branches resolve to positiveSubtleActive, so every badge colour value currently gives
    // the same background.
    val color = when (badge.color) {
        TjmItemModel.Image.BadgeColor.PositiveSubtle -> WarpTheme.colors.background.positiveSubtleActive
        else -> WarpTheme.colors.background.positiveSubtleActive
    }
    // The caller's modifier comes first, so a clip from the caller shapes the background. Padding
    // is added after the background, so the coloured area includes the padding.
    Text(
        modifier = modifier
            .background(color = color)
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space05,
            ),
        text = badge.text,
        color = WarpTheme.colors.text.default,
        style = WarpTheme.typography.detail,
    )
}
