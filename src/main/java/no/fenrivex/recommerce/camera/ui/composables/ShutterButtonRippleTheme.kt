// RippleTheme is deprecated at error level since Compose 1.7; this theme keeps the old API.
@file:Suppress("DEPRECATION_ERROR")

package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import no.fenrivex.recommerce.camera.R

/**
 * Ripple for the shutter button, tinted with the gray900 color resource at fixed alphas.
 */
internal object ShutterButtonRippleTheme : RippleTheme {

    @Composable
    override fun defaultColor(): Color = colorResource(R.color.gray900)

    /**
     * Pressed and focused use 0.48, dragged 0.24 and hovered 0.16, so a press shows three times
     * hover strength.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(
        draggedAlpha = 0.24f,
        focusedAlpha = 0.48f,
        hoveredAlpha = 0.16f,
        pressedAlpha = 0.48f
    )
}
