package no.fenrivex.button

import androidx.compose.ui.graphics.Color

/**
 * The kind of a FinnButton and its [size]. Sealed, so exhaustive when expressions must handle any
 * new variant.
 */
sealed class ButtonStyle(open val size: ButtonSize) {
    data class Primary(
        override val size: ButtonSize = ButtonSize.Medium,
    ) : ButtonStyle(size)

    data class Secondary(
        override val size: ButtonSize = ButtonSize.Medium,
    ) : ButtonStyle(size)

    data class Destructive(
        override val size: ButtonSize = ButtonSize.Medium,
    ) : ButtonStyle(size)

    /**
     * textColor is required; background defaults to transparent.
     */
    data class Custom(
        val textColor: Color,
        val backgroundColor: Color = Color.Transparent,
        override val size: ButtonSize = ButtonSize.Medium,
    ) : ButtonStyle(size)
}

/**
 * Small and MediumWrap fit their content; Medium fills the width. Every style is Medium unless
 * given a size.
 */
enum class ButtonSize {
    Small,
    Medium,
    MediumWrap,
}
