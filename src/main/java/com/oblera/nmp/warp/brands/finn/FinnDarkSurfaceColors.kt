package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpSurfaceColors

/**
 * Dark surfaces: the higher a surface, the lighter its grey.
 */
internal object FinnDarkSurfaceColors : WarpSurfaceColors {
    override val elevated100: Color = Gray850
    override val elevated100Active: Color = Gray750
    override val elevated200: Color = Gray800
    override val sunken: Color = Gray950
}
