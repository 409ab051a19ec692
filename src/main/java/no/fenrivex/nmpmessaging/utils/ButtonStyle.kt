/*
 * Sealed set of button style variants, so a when over ButtonStyle can cover all four without an
 * else branch; each variant overrides size, defaulting to Medium.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.compose.ui.graphics.Color

sealed class ButtonStyle(open val size: ButtonSize) {
    data class Primary(
        override val size: ButtonSize = ButtonSize.Medium
    ) : ButtonStyle(size)

    data class Secondary(
        override val size: ButtonSize = ButtonSize.Medium
    ) : ButtonStyle(size)

    data class Destructive(
        override val size: ButtonSize = ButtonSize.Medium
    ) : ButtonStyle(size)

    /**
     * Only Custom carries colors: contentColor must be given, while backgroundColor falls back to
     * Color.Transparent.
     */
    data class Custom(
        override val size: ButtonSize = ButtonSize.Medium,
        val contentColor: Color,
        val backgroundColor: Color = Color.Transparent
    ) : ButtonStyle(size)
}
