/*
 * Bundles the six dark data-visualisation color groups into one WarpDatavizColors singleton. Each
 * property points at an existing object rather than building a new one, so all readers share the
 * same instances.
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
 * The properties are typed as the interfaces, so callers see only the WarpDataviz contracts and
 * not the concrete objects behind them.
 */
internal object DatavizDarkColors : WarpDatavizColors {
    override val chart: WarpDatavizChartColors = DatavizDarkChartColors
    override val background: WarpDatavizBackgroundColors = DatavizDarkBackgroundColors
    override val line: WarpDatavizLineColors = DatavizDarkLineColors
    override val border: WarpDatavizBorderColors = DatavizDarkBorderColors
    override val text: WarpDatavizTextColors = DatavizDarkTextColors
    override val icon: WarpDatavizIconColors = DatavizDarkIconColors
}
