/*
 * Maps each ActionType to a WarpButtonStyle, and measures how tall a text block is when it wraps
 * at full screen width. The measured heights are cached with remember and converted to Dp only at
 * the end.
 */
package com.oblera.nmp.growth.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.warp.components.WarpButtonStyle
import kotlin.math.roundToInt

internal fun ActionType.getButtonStyle() = getButtonStyle(this)

/**
 * The extension above compiles to a static getButtonStyle(ActionType), so this function needs
 * another JVM name to avoid a signature clash.
 */
@JvmName("getButtonStyleOf")
internal fun getButtonStyle(type: ActionType) = when (type) {
    ActionType.PRIMARY -> WarpButtonStyle.Primary
    ActionType.SECONDARY -> WarpButtonStyle.Secondary
    ActionType.UTILITY -> WarpButtonStyle.Utility
    ActionType.QUIET -> WarpButtonStyle.Quiet
    // UNKNOWN falls back to the Quiet style, the same as QUIET.
    ActionType.UNKNOWN -> WarpButtonStyle.Quiet
}

@Composable
internal fun rememberTextHeight(
    longestBody: String,
    extraHeight: Dp,
    textStyle: TextStyle,
): Dp {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val density = LocalDensity.current

    // The screen width in pixels is used as the maximum line width, e.g. 360 dp at density 2.0
    // gives 720 px.
    val screenWidth: Int = density.run { Dp(screenWidthDp.toFloat()).toPx().roundToInt() }
    val textMeasurer = rememberTextMeasurer()
    // Measured once per body text, screen width, style and measurer.
    val spaceAndLongestBodyTextHeight: Pair<Int, Int> = remember(longestBody, screenWidth, textStyle, textMeasurer) {
        val spaceHeight = textMeasurer.measure(
            text = " ",
            style = textStyle,
            constraints = Constraints(maxWidth = screenWidth),
            density = density,
        ).size.height

        val longestBodyHeight = textMeasurer.measure(
            text = longestBody,
            style = textStyle,
            constraints = Constraints(maxWidth = screenWidth),
            density = density,
        ).size.height

        spaceHeight to longestBodyHeight
    }
    return density.run {
        // The height of one space line is added on top of the body height, e.g. 40 px + 20 px at
        // density 2.0 gives 30 dp before extraHeight.
        spaceAndLongestBodyTextHeight.second.toDp() + spaceAndLongestBodyTextHeight.first.toDp()
    } + extraHeight
}
