/*
 * Assembles the placeholder colour tree. The root object points each colour group at its own
 * object holding only Unspecified values, and points the component group at the component
 * placeholders. Any token path, such as colors.text.link, then resolves to a value without a brand
 * theme.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.dataviz.DatavizColors

/**
 * The colours WarpTheme.colors gives outside any brand theme: every token is Color.Unspecified,
 * except dataviz, which has one palette for all brands.
 */
internal object PlaceholderWarpColors : WarpColors {
    override val surface: WarpSurfaceColors = PlaceholderWarpSurfaceColors
    override val background: WarpBackgroundColors = PlaceholderWarpBackgroundColors
    override val border: WarpBorderColors = PlaceholderWarpBorderColors
    override val icon: WarpIconColors = PlaceholderWarpIconColors
    override val text: WarpTextColors = PlaceholderWarpTextColors
    override val components: WarpComponentColors = PlaceholderWarpComponentColors
    /**
     * This points at the shared DatavizColors object, so any change to that palette also shows up
     * here.
     */
    override val dataviz: WarpDatavizColors = DatavizColors
}

/**
 * All four surface levels, elevated and sunken alike, are the same unset value, so for example
 * WarpModal's elevated200 container has no theme colour here.
 */
internal object PlaceholderWarpSurfaceColors : WarpSurfaceColors {
    override val elevated100: Color = Color.Unspecified
    override val elevated100Active: Color = Color.Unspecified
    override val elevated200: Color = Color.Unspecified
    override val sunken: Color = Color.Unspecified
}

/**
 * Every text colour is Unspecified, so WarpText's default colour is unset here and Material's Text
 * takes its colour from the text style instead.
 */
internal object PlaceholderWarpTextColors : WarpTextColors {
    override val default: Color = Color.Unspecified
    override val static: Color = Color.Unspecified
    override val subtle: Color = Color.Unspecified
    override val placeholder: Color = Color.Unspecified
    override val inverted: Color = Color.Unspecified
    override val invertedStatic: Color = Color.Unspecified
    override val link: Color = Color.Unspecified
    override val disabled: Color = Color.Unspecified
    override val negative: Color = Color.Unspecified
    override val positive: Color = Color.Unspecified
}
