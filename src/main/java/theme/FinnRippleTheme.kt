/*
 * Supplies a ripple theme whose color and alpha come from FinnColors.controlHighlight and isLight.
 * The file-level suppression lets it implement the deprecated RippleTheme API.
 */
@file:Suppress("DEPRECATION_ERROR")

package theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Deprecated(
    "These are legacy Finniverse colors and should be avoided.",
    ReplaceWith("WarpRippleTheme(warpColors)"),
)
@Immutable
object FinnRippleTheme : RippleTheme {
    /**
     * Both overrides read FinnTheme.colors, so they throw if no FinnColors were provided above the
     * ripple.
     */
    @Composable
    override fun defaultColor(): Color = RippleTheme.defaultRippleColor(FinnTheme.colors.controlHighlight, FinnTheme.colors.isLight)

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(FinnTheme.colors.controlHighlight, FinnTheme.colors.isLight)
}
