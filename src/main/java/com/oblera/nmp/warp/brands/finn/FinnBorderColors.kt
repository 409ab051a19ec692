/*
 * Maps each border role of the light theme to a palette constant. FinnDarkBorderColors mirrors
 * these steps, so a step changed here has a matching step there.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpBorderColors

/**
 * Light borders: grey by default, strong colours at 600 stepping darker, subtle ones at 300.
 */
internal object FinnBorderColors : WarpBorderColors {
    override val default: Color = Gray300
    override val hover: Color = Gray400
    override val active: Color = Gray500
    /**
     * disabled shares Gray300 with default.
     */
    override val disabled: Color = Gray300
    /**
     * selected uses the same 600, 700 and 800 blues as primary.
     */
    override val selected: Color = Blue600
    override val selectedHover: Color = Blue700
    override val selectedActive: Color = Blue800
    /**
     * inverted is White, the one border colour off the numbered scale.
     */
    override val inverted: Color = White
    /**
     * focus is Blue400, the same blue as primarySubtleHover.
     */
    override val focus: Color = Blue400
    override val primary: Color = Blue600
    override val primaryHover: Color = Blue700
    override val primaryActive: Color = Blue800
    /**
     * Subtle roles start at 300 and step to 400 for hover and 500 for active, one step each, like
     * the strong roles.
     */
    override val primarySubtle: Color = Blue300
    override val primarySubtleHover: Color = Blue400
    override val primarySubtleActive: Color = Blue500
    override val secondary: Color = Aqua600
    override val secondaryHover: Color = Aqua700
    override val secondaryActive: Color = Aqua800
    override val positive: Color = Green600
    override val positiveHover: Color = Green700
    override val positiveActive: Color = Green800
    override val positiveSubtle: Color = Green300
    override val positiveSubtleHover: Color = Green400
    override val positiveSubtleActive: Color = Green500
    override val negative: Color = Red600
    override val negativeHover: Color = Red700
    override val negativeActive: Color = Red800
    override val negativeSubtle: Color = Red300
    override val negativeSubtleHover: Color = Red400
    override val negativeSubtleActive: Color = Red500
    override val warning: Color = Yellow600
    override val warningHover: Color = Yellow700
    override val warningActive: Color = Yellow800
    override val warningSubtle: Color = Yellow300
    override val warningSubtleHover: Color = Yellow400
    override val warningSubtleActive: Color = Yellow500
    /**
     * info repeats the aqua of secondary and adds the subtle steps that secondary lacks.
     */
    override val info: Color = Aqua600
    override val infoHover: Color = Aqua700
    override val infoActive: Color = Aqua800
    override val infoSubtle: Color = Aqua300
    override val infoSubtleHover: Color = Aqua400
    override val infoSubtleActive: Color = Aqua500
}
