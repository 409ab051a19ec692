/*
 * Holds the text colours used in light mode. static and invertedStatic have the same values as in
 * FinnDarkTextColors, so text on fixed-colour fills does not change between modes.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpTextColors

/**
 * Light text colours: near-black body text on white.
 */
internal object FinnTextColors : WarpTextColors {
    override val default: Color = Gray900
    override val static: Color = Gray900
    override val subtle: Color = Gray600
    override val placeholder: Color = Gray500
    /**
     * Inverted is White here but Gray900 in dark mode.
     */
    override val inverted: Color = White
    override val invertedStatic: Color = White
    override val link: Color = Blue600
    override val disabled: Color = Gray400
    override val negative: Color = Red600
    override val positive: Color = Green600
}
