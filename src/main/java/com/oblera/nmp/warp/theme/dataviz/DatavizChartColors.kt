package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizChartColors

/**
 * Light counterpart of DatavizDarkChartColors: dark text and grey lines on white.
 */
@Suppress("MagicNumber")
internal object DatavizChartColors : WarpDatavizChartColors {
    override val lineDefault = Color(0xFF84848F)
    override val lineSubtle = Color(0xFFDEDEE3)
    override val backgroundDefault = Color(0xFFFFFFFF)
    override val textDefault = Color(0xFF1B1B1F)
    override val textSubtle = Color(0xFF5C5C66)
}
