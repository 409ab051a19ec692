/*
 * Gathers the Finn dark token groups into one WarpColors. FinnWarpTheme hands it out in place of
 * FinnColors when dark mode is on.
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
import com.oblera.nmp.warp.theme.dataviz.DatavizDarkColors

/**
 * Finn dark palette. Components keep the one Finn component palette of both modes.
 */
internal object FinnDarkColors : WarpColors {
    override val surface: WarpSurfaceColors = FinnDarkSurfaceColors
    override val background: WarpBackgroundColors = FinnDarkBackgroundColors
    override val border: WarpBorderColors = FinnDarkBorderColors
    override val icon: WarpIconColors = FinnDarkIconColors
    override val text: WarpTextColors = FinnDarkTextColors
    /**
     * Both FinnDarkColors and the light palette in FinnWarpTheme take components from this one
     * object.
     */
    override val components: WarpComponentColors = FinnComponentColors
    /**
     * Dataviz colours come from the shared theme package, not from a Finn-specific object.
     */
    override val dataviz: WarpDatavizColors = DatavizDarkColors
}
