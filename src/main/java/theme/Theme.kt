/*
 * Wraps content in MaterialTheme built from the Warp color palette. It also exposes Finn
 * dimensions, shapes, typography and colors, the raw Warp colors, selection colors, outlined text
 * field colors and a Warp-based ripple through composition locals. The palette is read inside
 * NMPTheme, and each derived value is built from it before anything is provided.
 */
@file:Suppress("DEPRECATION_ERROR")

package theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalUseFallbackRippleImplementation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FinnTheme(
    dimensions: FinnDimensions = FinnTheme.dimensions,
    shapes: FinnShapes = FinnTheme.shapes,
    content: @Composable () -> Unit
) {
    // This default from outside NMPTheme stays in use unless the lambda below runs and replaces it
    // with the colors NMPTheme exposes.
    var warpNewColors: WarpColors = WarpTheme.colors

    NMPTheme {
        warpNewColors = WarpTheme.colors
    }

    // The palette yields both a Finn color set and a Material Colors. The selection colors are
    // derived from the Material one.
    val colors = warpNewColors.getWarpColors()
    val warpColors = warpNewColors.createMaterialWarpColors()
    val warpTextSelectionColors = warpNewColors.getWarpTextSelectionColors(warpColors)
    val warpOutlinedTextFieldColors = warpNewColors.getWarpOutlinedTextFieldColors()
    val rippleTheme = WarpRippleTheme(warpNewColors)
    val finnTypography = FinnTypography(colors)

    MaterialTheme(
        colors = warpColors
    ) {
        // These providers sit inside MaterialTheme, so for any local that MaterialTheme also sets,
        // such as the selection colors, the values given here win for content.
        CompositionLocalProvider(
            // Compose 1.7 reads LocalRippleTheme only on the fallback ripple path.
            LocalUseFallbackRippleImplementation provides true,
            LocalRippleTheme provides rippleTheme, // use the local ripple theme rather than the MaterialTheme one
            LocalDimensions provides dimensions,
            LocalShapes provides shapes,
            LocalTypography provides finnTypography,
            LocalColors provides colors,
            LocalWarpColors provides warpNewColors,
            LocalTextSelectionColors provides warpTextSelectionColors,
            LocalOutlinedTextFieldColors provides warpOutlinedTextFieldColors,
            content = content
        )
    }
}
