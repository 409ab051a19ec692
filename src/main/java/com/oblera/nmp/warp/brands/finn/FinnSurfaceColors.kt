package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpSurfaceColors

/**
 * Light surfaces: raised cards stay white (their shadow sets them apart), sunken areas are grey.
 */
internal object FinnSurfaceColors : WarpSurfaceColors {
    override val elevated100: Color = White
    override val elevated100Active: Color = Gray100
    override val elevated200: Color = White
    override val sunken: Color = Gray50
}
