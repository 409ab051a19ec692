/*
 * Maps each background role of the light theme to a fixed palette constant, and the object keeps
 * no state. Several roles resolve to the same colour, so changing a palette constant moves every
 * role that uses it, while changing a role here moves only that role.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpBackgroundColors

/**
 * Light backgrounds: white base that steps darker for hover and active; strong colours sit at 600 and
 * step to 700 and 800; subtle status colours sit at 50 and step to 100 and 200.
 */
internal object FinnBackgroundColors : WarpBackgroundColors {
    override val default: Color = White
    override val hover: Color = Gray50
    override val active: Color = Gray100
    /**
     * subtle reuses Gray100, the same grey as active, so a pressed default surface and a subtle
     * surface look alike.
     */
    override val subtle: Color = Gray100
    override val subtleHover: Color = Gray200
    override val subtleActive: Color = Gray300
    /**
     * disabled and subtleActive are both Gray300.
     */
    override val disabled: Color = Gray300
    override val disabledSubtle: Color = Gray200
    /**
     * selected steps through 50, 100 and 200 like the subtle status colours, and primarySubtle
     * below repeats the same three blues.
     */
    override val selected: Color = Blue50
    override val selectedHover: Color = Blue100
    override val selectedActive: Color = Blue200
    /**
     * inverted is the one background here near the dark end of the grey scale.
     */
    override val inverted: Color = Gray800
    override val primary: Color = Blue600
    override val primaryHover: Color = Blue700
    override val primaryActive: Color = Blue800
    override val primarySubtle: Color = Blue50
    override val primarySubtleHover: Color = Blue100
    override val primarySubtleActive: Color = Blue200
    /**
     * secondary and info use the same three aqua steps, but each is set on its own, so changing
     * one leaves the other as it was.
     */
    override val secondary: Color = Aqua600
    override val secondaryHover: Color = Aqua700
    override val secondaryActive: Color = Aqua800
    override val positive: Color = Green600
    override val positiveHover: Color = Green700
    override val positiveActive: Color = Green800
    override val positiveSubtle: Color = Green50
    override val positiveSubtleHover: Color = Green100
    override val positiveSubtleActive: Color = Green200
    override val negative: Color = Red600
    override val negativeHover: Color = Red700
    override val negativeActive: Color = Red800
    override val negativeSubtle: Color = Red50
    override val negativeSubtleHover: Color = Red100
    override val negativeSubtleActive: Color = Red200
    override val warning: Color = Yellow600
    override val warningHover: Color = Yellow700
    override val warningActive: Color = Yellow800
    override val warningSubtle: Color = Yellow50
    override val warningSubtleHover: Color = Yellow100
    override val warningSubtleActive: Color = Yellow200
    override val info: Color = Aqua600
    override val infoHover: Color = Aqua700
    override val infoActive: Color = Aqua800
    override val infoSubtle: Color = Aqua50
    override val infoSubtleHover: Color = Aqua100
    override val infoSubtleActive: Color = Aqua200
    override val transparent0: Color = Transparent
    /**
     * notification matches negative: both are Red600.
     */
    override val notification: Color = Red600
}
