/*
 * Gives the dark-theme chart scaffolding colors: two line shades, one background and two text
 * shades, all opaque.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizChartColors

internal object DatavizDarkChartColors : WarpDatavizChartColors {
    /**
     * lineDefault and textSubtle share 0xFFAFAFB8, so changing one leaves the other as it was.
     */
    override val lineDefault = Color(0xFFAFAFB8)
    override val lineSubtle = Color(0xFF5C5C66)
    override val backgroundDefault = Color(0xFF1B1B1F)
    override val textDefault = Color(0xFFFFFFFF)
    override val textSubtle = Color(0xFFAFAFB8)
}
