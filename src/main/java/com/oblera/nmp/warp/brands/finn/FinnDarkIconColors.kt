/*
 * Holds the icon tints used in dark mode. Most grey steps take the opposite end of the scale from
 * FinnIconColors. For example, default goes from Gray700 to Gray300 and inverted goes from White
 * to Gray900.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpIconColors

/**
 * Dark icon tints: the light scale mirrored. The static tokens keep their light values.
 */
internal object FinnDarkIconColors : WarpIconColors {
    /**
     * Hover and active get lighter here (300, 200, 100), where in light mode they get darker (700,
     * 800, 900).
     */
    override val default: Color = Gray300
    override val static: Color = Gray700
    override val hover: Color = Gray200
    override val active: Color = Gray100
    /**
     * Selected and primary use the 400 blue step, against 600 in light mode.
     */
    override val selected: Color = Blue400
    override val selectedHover: Color = Blue300
    override val selectedActive: Color = Blue200
    override val disabled: Color = Gray600
    /**
     * Subtle stays Gray500 in both modes, and only its hover and active steps run the other way.
     */
    override val subtle: Color = Gray500
    override val subtleHover: Color = Gray400
    override val subtleActive: Color = Gray300
    override val inverted: Color = Gray900
    override val invertedHover: Color = Gray800
    override val invertedActive: Color = Gray700
    override val invertedStatic: Color = White
    override val primary: Color = Blue400
    override val secondary: Color = Gray400
    override val secondaryHover: Color = Gray300
    override val secondaryActive: Color = Gray200
    /**
     * All status tints (positive, negative, warning, info, notification) use the 400 step in place
     * of the light 600 step.
     */
    override val positive: Color = Green400
    override val negative: Color = Red400
    override val warning: Color = Yellow400
    override val info: Color = Aqua400
    override val notification: Color = Red400
}
