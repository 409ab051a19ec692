/*
 * Holds the icon tints used in light mode. FinnDarkIconColors mirrors it in dark mode, except for
 * the static tokens.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpIconColors

/**
 * Light icon tints: dark grey by default, brand blue when selected.
 */
internal object FinnIconColors : WarpIconColors {
    /**
     * default and static share Gray700 in light mode. In dark mode only default changes, so code
     * that wants a tint fixed across modes must use static.
     */
    override val default: Color = Gray700
    override val static: Color = Gray700
    /**
     * Hover and active each step one shade darker than default: 700, then 800, then 900.
     */
    override val hover: Color = Gray800
    override val active: Color = Gray900
    override val selected: Color = Blue600
    override val selectedHover: Color = Blue700
    override val selectedActive: Color = Blue800
    override val disabled: Color = Gray400
    override val subtle: Color = Gray500
    override val subtleHover: Color = Gray600
    override val subtleActive: Color = Gray700
    /**
     * Inverted starts at White and moves toward grey on hover and active: White, then Gray100,
     * then Gray200.
     */
    override val inverted: Color = White
    override val invertedHover: Color = Gray100
    override val invertedActive: Color = Gray200
    override val invertedStatic: Color = White
    override val primary: Color = Blue600
    override val secondary: Color = Gray600
    override val secondaryHover: Color = Gray700
    override val secondaryActive: Color = Gray800
    /**
     * Status tints all sit on the 600 step.
     */
    override val positive: Color = Green600
    override val negative: Color = Red600
    override val warning: Color = Yellow600
    override val info: Color = Aqua600
    override val notification: Color = Red600
}
