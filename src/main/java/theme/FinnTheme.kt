/*
 * Gives composables one entry point to the current theme values, with each getter reading one
 * composition local. The getters are read-only composables, so they work only during composition
 * and need the matching provider above the caller.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.oblera.nmp.warp.theme.WarpColors

object FinnTheme {
    /**
     * Throws IllegalStateException when no FinnColors were provided, because of LocalColors'
     * default factory.
     */
    val colors: FinnColors
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    /**
     * Fails in the same way when no WarpColors were provided.
     */
    val warpColors: WarpColors
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpColors.current

    val typography: FinnTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val shapes: FinnShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current

    val dimensions: FinnDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current
}
