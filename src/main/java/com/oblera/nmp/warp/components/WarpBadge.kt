/*
 * Draws a short label on a coloured box. The style selects the fill from the brand's badge
 * component colours and the text colour from the text tokens. The alignment selects a
 * corner-specific shape from the brand's component shapes, falling back to roundedSmall when none
 * is provided. A second overload accepts a Compose Alignment and maps it onto WarpBadgeAlignment.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Success maps to the positive badge fill and Error to the negative fill. Price and Sponsored have
 * their own fills.
 */
enum class WarpBadgeStyle {
    Neutral,
    Info,
    Success,
    Warning,
    Error,
    Disabled,
    Price,
    Sponsored,
}

/**
 * Where a badge sits on the content it marks: None for a loose badge, else the corner it fills.
 */
enum class WarpBadgeAlignment {
    None,
    TopStart,
    TopEnd,
    BottomStart,
    BottomEnd,
}

/**
 * A small label in a coloured box. In a corner ([alignment]) the box follows the content's rounded
 * corner there.
 */
@Composable
fun WarpBadge(
    text: String,
    modifier: Modifier = Modifier,
    style: WarpBadgeStyle = WarpBadgeStyle.Neutral,
    alignment: WarpBadgeAlignment = WarpBadgeAlignment.None,
    icon: WarpIconResource? = null,
) {
    val colors = WarpTheme.colors
    val badgeColors = colors.components.badge
    // Every style has its own fill token in components.badge, so a new brand must define all
    // eight.
    val background = when (style) {
        WarpBadgeStyle.Neutral -> badgeColors.neutralBackground
        WarpBadgeStyle.Info -> badgeColors.infoBackground
        WarpBadgeStyle.Success -> badgeColors.positiveBackground
        WarpBadgeStyle.Warning -> badgeColors.warningBackground
        WarpBadgeStyle.Error -> badgeColors.negativeBackground
        WarpBadgeStyle.Disabled -> badgeColors.disabledBackground
        WarpBadgeStyle.Price -> badgeColors.priceBackground
        WarpBadgeStyle.Sponsored -> badgeColors.sponsoredBackground
    }
    // Most styles use static text, which in the Finn palettes is Gray900 in both modes, so badge
    // text does not flip with dark mode. Price uses invertedStatic (White in both Finn palettes),
    // and Disabled uses subtle.
    val textColor: Color = when (style) {
        WarpBadgeStyle.Price -> colors.text.invertedStatic
        WarpBadgeStyle.Disabled -> colors.text.subtle
        else -> colors.text.static
    }
    // componentShapes may be null, and so may each corner shape.
    val shapes = WarpTheme.componentShapes?.badge
    // Any null along this chain drops to roundedSmall. For example, with no componentShapes, a
    // TopEnd badge gets plain small rounding.
    val shape = when (alignment) {
        WarpBadgeAlignment.None -> shapes?.default
        WarpBadgeAlignment.TopStart -> shapes?.topStart
        WarpBadgeAlignment.TopEnd -> shapes?.topEnd
        WarpBadgeAlignment.BottomStart -> shapes?.bottomStart
        WarpBadgeAlignment.BottomEnd -> shapes?.bottomEnd
    } ?: WarpTheme.shapes.roundedSmall
    // The shape clips only the background fill. Padding is space1 on the sides and space025 above
    // and below.
    Row(
        modifier = modifier
            .background(background, shape)
            .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space025),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The optional icon takes the text colour, so both switch together when the style changes.
        icon?.let { WarpIcon(icon = it, size = WarpTheme.dimensions.icon.small, color = textColor) }
        // The text is capped at one line, so long labels do not grow the badge vertically.
        WarpText(text = text, color = textColor, style = WarpTextStyle.DetailStrong, maxLines = 1)
    }
}

/**
 * As WarpBadge, placed by a corner [alignment] of its content (TopStart, TopEnd, BottomStart,
 * BottomEnd); any other alignment gives a loose badge.
 */
@Composable
fun WarpBadge(
    modifier: Modifier = Modifier,
    style: WarpBadgeStyle = WarpBadgeStyle.Neutral,
    text: String,
    alignment: Alignment,
    icon: WarpIconResource? = null,
) {
    // Delegates to the first overload. Only the four exact corner alignments map to corners, so
    // Alignment.Center or TopCenter gives None and the default shape.
    WarpBadge(
        text = text,
        modifier = modifier,
        style = style,
        alignment = when (alignment) {
            Alignment.TopStart -> WarpBadgeAlignment.TopStart
            Alignment.TopEnd -> WarpBadgeAlignment.TopEnd
            Alignment.BottomStart -> WarpBadgeAlignment.BottomStart
            Alignment.BottomEnd -> WarpBadgeAlignment.BottomEnd
            else -> WarpBadgeAlignment.None
        },
        icon = icon,
    )
}
