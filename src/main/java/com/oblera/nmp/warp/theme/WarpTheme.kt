package com.oblera.nmp.warp.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The values provided by the nearest brand theme (FinnWarpTheme). Outside a theme the colours are
 * the placeholders (Color.Unspecified) and the rest take the Warp defaults.
 */
val LocalWarpColors = staticCompositionLocalOf<WarpColors> { PlaceholderWarpColors }
val LocalWarpTypography = staticCompositionLocalOf { WarpTypography() }
val LocalWarpShapes = staticCompositionLocalOf { WarpShapes() }
val LocalWarpDimensions = staticCompositionLocalOf { WarpDimensions }
val LocalWarpResources = staticCompositionLocalOf { WarpResources }
val LocalWarpComponentShapes = staticCompositionLocalOf<WarpComponentShapes?> { null }

/**
 * Entry point to the tokens of the current Warp theme. Each getter reads the value provided at the
 * call site, so it works only during composition.
 */
object WarpTheme {
    val colors: WarpColors
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpColors.current

    val typography: WarpTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpTypography.current

    val shapes: WarpShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpShapes.current

    val dimensions: WarpDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpDimensions.current

    val resources: WarpResources
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpResources.current

    val componentShapes: WarpComponentShapes?
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpComponentShapes.current
}
