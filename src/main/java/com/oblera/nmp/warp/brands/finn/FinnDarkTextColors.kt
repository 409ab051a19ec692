package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpTextColors

/**
 * Dark text colours: light text on the dark backgrounds. The static tokens keep their light values.
 */
internal object FinnDarkTextColors : WarpTextColors {
    override val default: Color = Gray50
    override val static: Color = Gray900
    override val subtle: Color = Gray400
    override val placeholder: Color = Gray500
    override val inverted: Color = Gray900
    override val invertedStatic: Color = White
    override val link: Color = Blue400
    override val disabled: Color = Gray600
    override val negative: Color = Red400
    override val positive: Color = Green400
}
