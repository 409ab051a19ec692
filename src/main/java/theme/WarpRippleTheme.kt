/*
 * Feeds Material's deprecated RippleTheme defaults with the Warp secondary background as the
 * content color. The file-level suppress allows use of the deprecated-as-error ripple API.
 */
@file:Suppress("DEPRECATION_ERROR")

package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpColors

@Immutable
class WarpRippleTheme(val warpColors: WarpColors) : RippleTheme {

    /**
     * The theme is treated as light whenever the system is not dark. Color and alpha use the same
     * two inputs, so they always agree.
     */
    @Composable
    override fun defaultColor(): Color = RippleTheme.defaultRippleColor(
        warpColors.background.secondary,
        !isSystemInDarkTheme()
    )

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(
        warpColors.background.secondary,
        !isSystemInDarkTheme()
    )
}
