/*
 * Picks the light or dark Finn palette and supplies it through composition locals. It supplies the
 * shared typography, shapes, dimensions and resources the same way. Warp components read all of
 * these through WarpTheme.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.oblera.nmp.warp.theme.LocalWarpColors
import com.oblera.nmp.warp.theme.LocalWarpComponentShapes
import com.oblera.nmp.warp.theme.LocalWarpDimensions
import com.oblera.nmp.warp.theme.LocalWarpResources
import com.oblera.nmp.warp.theme.LocalWarpShapes
import com.oblera.nmp.warp.theme.LocalWarpTypography
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpShapes
import com.oblera.nmp.warp.theme.WarpTypography

/**
 * Provides the Finn brand's Warp tokens to [content]. The palette is dark when [forceDarkMode] is
 * true, light when it is false, and follows the system when it is null.
 */
@Composable
fun FinnWarpTheme(
    content: @Composable () -> Unit,
    forceDarkMode: Boolean? = null,
) {
    // An explicit true or false wins. Only null defers to the system setting.
    val dark = forceDarkMode ?: isSystemInDarkTheme()
    val colors = if (dark) FinnDarkColors else FinnColors
    // Remembered so that every recomposition keeps the same shapes instance.
    val componentShapes = remember { FinnComponentShapes(WarpDimensions) }
    // LocalContentColor is set to the palette's default text colour. Material content that
    // inherits its colour, such as a Material Icon without a tint, then matches the body text.
    CompositionLocalProvider(
        LocalWarpColors provides colors,
        LocalWarpTypography provides WarpTypography(),
        LocalWarpShapes provides WarpShapes(),
        LocalWarpDimensions provides WarpDimensions,
        LocalWarpResources provides WarpResources,
        LocalWarpComponentShapes provides componentShapes,
        LocalContentColor provides colors.text.default,
        content = content,
    )
}
