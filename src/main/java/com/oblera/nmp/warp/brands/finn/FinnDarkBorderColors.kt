/*
 * Maps each border role of the dark theme to a palette constant. Each step is the light value
 * subtracted from 1000. Primary Blue600 becomes Blue400, its hover 700 becomes 300 and its active
 * 800 becomes 200, so hover and active step lighter instead of darker. The subtle steps 300, 400
 * and 500 become 700, 600 and 500. Only inverted has no number to mirror, and it goes from White
 * to Gray900.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpBorderColors

/**
 * Dark borders: the light scale mirrored, so each step keeps its contrast against the dark backgrounds.
 */
internal object FinnDarkBorderColors : WarpBorderColors {
    override val default: Color = Gray700
    override val hover: Color = Gray600
    override val active: Color = Gray500
    /**
     * disabled shares Gray700 with default, as the light pair shares Gray300.
     */
    override val disabled: Color = Gray700
    override val selected: Color = Blue400
    override val selectedHover: Color = Blue300
    override val selectedActive: Color = Blue200
    override val inverted: Color = Gray900
    /**
     * focus, Blue600, mirrors the light Blue400 and equals primarySubtleHover.
     */
    override val focus: Color = Blue600
    override val primary: Color = Blue400
    override val primaryHover: Color = Blue300
    override val primaryActive: Color = Blue200
    override val primarySubtle: Color = Blue700
    override val primarySubtleHover: Color = Blue600
    /**
     * Subtle active stays at 500 in both themes, the centre of the mirror.
     */
    override val primarySubtleActive: Color = Blue500
    override val secondary: Color = Aqua400
    override val secondaryHover: Color = Aqua300
    override val secondaryActive: Color = Aqua200
    override val positive: Color = Green400
    override val positiveHover: Color = Green300
    override val positiveActive: Color = Green200
    override val positiveSubtle: Color = Green700
    override val positiveSubtleHover: Color = Green600
    override val positiveSubtleActive: Color = Green500
    override val negative: Color = Red400
    override val negativeHover: Color = Red300
    override val negativeActive: Color = Red200
    override val negativeSubtle: Color = Red700
    override val negativeSubtleHover: Color = Red600
    override val negativeSubtleActive: Color = Red500
    override val warning: Color = Yellow400
    override val warningHover: Color = Yellow300
    override val warningActive: Color = Yellow200
    override val warningSubtle: Color = Yellow700
    override val warningSubtleHover: Color = Yellow600
    override val warningSubtleActive: Color = Yellow500
    override val info: Color = Aqua400
    override val infoHover: Color = Aqua300
    override val infoActive: Color = Aqua200
    override val infoSubtle: Color = Aqua700
    override val infoSubtleHover: Color = Aqua600
    override val infoSubtleActive: Color = Aqua500
}
