/*
 * Draws a pill-shaped label whose fill and text colour follow its style. The background, tap
 * handling and padding are all applied to the text's own modifier.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Chooses the pill's colour pair: Suggestion uses the pill component fill with static text, and
 * Filter uses the primary background with inverted text.
 */
enum class WarpPillStyle {
    Suggestion,
    Filter,
}

/**
 * A rounded, tappable label: a suggestion to pick or an active filter.
 */
@Composable
fun WarpPill(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpPillStyle = WarpPillStyle.Suggestion,
    enabled: Boolean = true,
) {
    val colors = WarpTheme.colors
    val background = when (style) {
        WarpPillStyle.Suggestion -> colors.components.pill.suggestionBackground
        WarpPillStyle.Filter -> colors.background.primary
    }
    val textColor = when (style) {
        WarpPillStyle.Suggestion -> colors.text.static
        WarpPillStyle.Filter -> colors.text.inverted
    }
    // Modifier order matters here: background and clickable come before padding, so both the fill
    // and the tap area cover the padded box. When the pill is disabled only the text colour
    // changes and the fill stays as it was. maxLines = 1 keeps the pill to a single line.
    WarpText(
        text = text,
        modifier = modifier
            .background(background, WarpTheme.shapes.ellipse)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        color = if (enabled) textColor else colors.text.disabled,
        style = WarpTextStyle.CaptionStrong,
        maxLines = 1,
    )
}
