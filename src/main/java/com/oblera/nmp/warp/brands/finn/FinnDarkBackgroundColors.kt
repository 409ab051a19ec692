/*
 * Maps each semantic background role of the Finn dark theme onto a raw palette color. The base
 * surfaces start at Gray900 and step lighter for hover and active. The strong accent roles also
 * step toward lower scale numbers, for example primary Blue400, hover Blue300, active Blue200.
 * Subtle roles instead use the dark end of each scale.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpBackgroundColors

internal object FinnDarkBackgroundColors : WarpBackgroundColors {
    override val default = Gray900
    override val hover = Gray850
    override val active = Gray800
    override val subtle = Gray750
    override val subtleHover = Gray700
    override val subtleActive = Gray600
    /**
     * Disabled shares Gray700 with subtleHover, and disabledSubtle shares Gray600 with
     * subtleActive, so changing one of those raw colors moves both roles.
     */
    override val disabled = Gray700
    override val disabledSubtle = Gray600
    override val selected = Blue900
    override val selectedHover = Blue800
    override val selectedActive = Blue700
    override val inverted = Gray50
    override val primary = Blue400
    override val primaryHover = Blue300
    override val primaryActive = Blue200
    override val primarySubtle = Blue850
    override val primarySubtleHover = Blue800
    override val primarySubtleActive = Blue750
    override val secondary = Aqua400
    override val secondaryHover = Aqua300
    override val secondaryActive = Aqua200
    override val positive = Green500
    override val positiveHover = Green400
    override val positiveActive = Green300
    override val positiveSubtle = Green900
    override val positiveSubtleHover = Green800
    override val positiveSubtleActive = Green700
    override val negative = Red400
    override val negativeHover = Red300
    override val negativeActive = Red200
    override val negativeSubtle = Red900
    override val negativeSubtleHover = Red800
    override val negativeSubtleActive = Red700
    override val warning = Yellow500
    override val warningHover = Yellow400
    override val warningActive = Yellow300
    override val warningSubtle = Yellow900
    override val warningSubtleHover = Yellow800
    override val warningSubtleActive = Yellow700
    /**
     * Info sits one aqua step past secondary: infoHover equals secondary at Aqua400, and
     * infoActive equals secondaryHover at Aqua300.
     */
    override val info = Aqua500
    override val infoHover = Aqua400
    override val infoActive = Aqua300
    override val infoSubtle = Aqua900
    override val infoSubtleHover = Aqua800
    override val infoSubtleActive = Aqua700
    override val transparent0 = Transparent
    /**
     * Only notification declares its type explicitly; the other properties get Color by inference
     * from the raw constants.
     */
    override val notification: Color = Red500
}
