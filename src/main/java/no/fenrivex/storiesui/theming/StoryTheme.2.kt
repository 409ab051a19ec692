package no.fenrivex.storiesui.theming

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.oblera.nmp.warp.theme.WarpColors

/**
 * This object is the primary access point to theme data from a @Composable context
 * e.g. StoryTheme.colors
 */
object StoryTheme {

    val colors: StoryColours
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val warpColors: WarpColors
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpColors.current

    val dimensions: StoryDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

    val typography: StoryTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current
}
