/*
 * Assembles the light dataviz palette by pointing each colour group of WarpDatavizColors at a
 * fixed object, so callers reach every light colour through this one object.
 */
package com.oblera.nmp.warp.theme.dataviz

import com.oblera.nmp.warp.theme.WarpDatavizBackgroundColors
import com.oblera.nmp.warp.theme.WarpDatavizBorderColors
import com.oblera.nmp.warp.theme.WarpDatavizChartColors
import com.oblera.nmp.warp.theme.WarpDatavizColors
import com.oblera.nmp.warp.theme.WarpDatavizIconColors
import com.oblera.nmp.warp.theme.WarpDatavizLineColors
import com.oblera.nmp.warp.theme.WarpDatavizTextColors

/**
 * The light dataviz palette, shared by all brands; DatavizDarkColors is its dark counterpart.
 */
object DatavizColors : WarpDatavizColors {
    /**
     * DatavizChartColors is internal, so outside this module its colours are reachable only
     * through this property, typed as the interface.
     */
    override val chart: WarpDatavizChartColors = DatavizChartColors
    override val background: WarpDatavizBackgroundColors = DatavizBackgroundColors
    override val line: WarpDatavizLineColors = DatavizLineColors
    override val border: WarpDatavizBorderColors = DatavizBorderColors
    override val text: WarpDatavizTextColors = DatavizTextColors
    override val icon: WarpDatavizIconColors = DatavizIconColors
}
