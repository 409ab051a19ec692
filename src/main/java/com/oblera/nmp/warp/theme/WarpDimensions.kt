package com.oblera.nmp.warp.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing, radius, border, shadow and icon sizes of the Warp design system. The space tokens are
 * named by multiples of 8 dp: space1 is 8 dp, space05 is 4 dp, space15 is 12 dp.
 */
object WarpDimensions {
    val space025: Dp = 2.dp
    val space05: Dp = 4.dp
    val space1: Dp = 8.dp
    val space15: Dp = 12.dp
    val space2: Dp = 16.dp
    val space25: Dp = 20.dp
    val space3: Dp = 24.dp
    val space4: Dp = 32.dp
    val space5: Dp = 40.dp
    val space6: Dp = 48.dp
    val space7: Dp = 56.dp
    val space8: Dp = 64.dp
    val space10: Dp = 80.dp
    val space12: Dp = 96.dp
    val space14: Dp = 112.dp
    val space16: Dp = 128.dp

    val borderRadius1: Dp = 2.dp
    val borderRadius2: Dp = 4.dp
    val borderRadius3: Dp = 8.dp
    val borderRadius4: Dp = 16.dp

    val borderWidth1: Dp = 1.dp
    val borderWidth2: Dp = 2.dp
    val borderWidth3: Dp = 4.dp

    val shadowSmall: Dp = 2.dp
    val shadowMedium: Dp = 4.dp
    val shadowLarge: Dp = 8.dp

    val minimumTouchSize: Dp = 48.dp

    val screenContentPadding = WarpScreenContentPadding(begin = space2, end = space2)

    val icon: WarpIconDimensions = WarpIconDimensions

    val components: WarpComponentDimensions = WarpComponentDimensions

    /**
     * Scales [dp] by the user's font scale, so an icon beside text grows with the text.
     */
    @Composable
    @ReadOnlyComposable
    fun adaptDpToFontScale(dp: Dp): Dp = dp * LocalDensity.current.fontScale
}

object WarpIconDimensions {
    val xSmall: Dp = 12.dp
    val small: Dp = 16.dp
    val default: Dp = 24.dp
    val large: Dp = 32.dp
}

/**
 * Horizontal insets of screen content: begin is the leading side, end the trailing side.
 */
data class WarpScreenContentPadding(val begin: Dp, val end: Dp)

object WarpComponentDimensions {
    val callout = WarpArrowDimensions(arrowHeight = 8.dp, arrowWidth = 16.dp, cornerRadius = 8.dp)
    val tooltip = WarpArrowDimensions(arrowHeight = 6.dp, arrowWidth = 12.dp, cornerRadius = 4.dp)
    val checkbox = WarpCheckboxDimensions(iconHeight = 20.dp)
}

/**
 * Size of the arrow that points a callout or tooltip at its anchor, and the box's corner radius.
 */
data class WarpArrowDimensions(val arrowHeight: Dp, val arrowWidth: Dp, val cornerRadius: Dp)

data class WarpCheckboxDimensions(val iconHeight: Dp)
