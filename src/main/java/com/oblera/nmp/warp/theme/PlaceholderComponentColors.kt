/*
 * Each object implements one component colour interface and sets every one of its tokens to
 * Color.Unspecified. Parameters such as Text's color treat Unspecified as unset and fall back to
 * the style's colour instead.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color

/*
 * Component colour sets for PlaceholderWarpComponentColors: every token is Color.Unspecified.
 */

internal object PlaceholderButtonColors : WarpButtonColors {
    override val primaryBackground: Color = Color.Unspecified
}

/**
 * All eight badge tones, including price and sponsored, are set to the same unset value, so here
 * badge tones cannot be told apart by colour.
 */
internal object PlaceholderBadgeColors : WarpBadgeColors {
    override val neutralBackground: Color = Color.Unspecified
    override val infoBackground: Color = Color.Unspecified
    override val positiveBackground: Color = Color.Unspecified
    override val warningBackground: Color = Color.Unspecified
    override val negativeBackground: Color = Color.Unspecified
    override val disabledBackground: Color = Color.Unspecified
    override val priceBackground: Color = Color.Unspecified
    override val sponsoredBackground: Color = Color.Unspecified
}

internal object PlaceholderCalloutColors : WarpCalloutColors {
    override val background: Color = Color.Unspecified
    override val border: Color = Color.Unspecified
}

internal object PlaceholderPillColors : WarpPillColors {
    override val suggestionBackground: Color = Color.Unspecified
}

internal object PlaceholderNavBarColors : WarpNavBarColors {
    override val iconSelected: Color = Color.Unspecified
}

internal object PlaceholderTooltipColors : WarpTooltipColors {
    override val backgroundStatic: Color = Color.Unspecified
}

internal object PlaceholderSwitchColors : WarpSwitchColors {
    override val handleBackground: Color = Color.Unspecified
}

internal object PlaceholderCardColors : WarpCardColors {
    override val backgroundSelected: Color = Color.Unspecified
}

/**
 * The selected and unselected page dots both resolve to Unspecified, so the selected one cannot be
 * told apart by colour here.
 */
internal object PlaceholderPageIndicatorColors : WarpPageIndicatorColors {
    override val background: Color = Color.Unspecified
    override val backgroundSelected: Color = Color.Unspecified
}
