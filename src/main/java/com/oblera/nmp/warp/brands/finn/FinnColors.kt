/*
 * Assembles the Finn palette as one WarpColors object by pointing each color group at a Finn
 * singleton, so callers reach every group through a single reference that never changes.
 */
package com.oblera.nmp.warp.brands.finn

import com.oblera.nmp.warp.theme.WarpBackgroundColors
import com.oblera.nmp.warp.theme.WarpBorderColors
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpComponentColors
import com.oblera.nmp.warp.theme.WarpDatavizColors
import com.oblera.nmp.warp.theme.WarpIconColors
import com.oblera.nmp.warp.theme.WarpSurfaceColors
import com.oblera.nmp.warp.theme.WarpTextColors
import com.oblera.nmp.warp.theme.dataviz.DatavizColors

/**
 * Finn brand color palette.
 */
object FinnColors : WarpColors {
    override val surface: WarpSurfaceColors = FinnSurfaceColors
    override val background: WarpBackgroundColors = FinnBackgroundColors
    override val border: WarpBorderColors = FinnBorderColors
    override val icon: WarpIconColors = FinnIconColors
    override val text: WarpTextColors = FinnTextColors
    override val components: WarpComponentColors = FinnComponentColors
    /**
     * Data-visualization colors come from the shared DatavizColors in the theme package rather
     * than from a Finn-specific object.
     */
    override val dataviz: WarpDatavizColors = DatavizColors
}
