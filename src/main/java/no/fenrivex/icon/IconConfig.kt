package no.fenrivex.icon

import androidx.annotation.DrawableRes
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * An icon drawn beside content by AdjacentIcon. Only iconResource is required; padding defaults
 * to the Material button icon spacing.
 */
data class IconConfig(
    @DrawableRes val iconResource: Int,
    val iconPlacement: IconPlacement = IconPlacement.Start,
    val iconPadding: Dp = ButtonDefaults.IconSpacing,
    val description: String? = null,
    val tint: Color? = null,
)

/**
 * Side of the content an icon sits on; IconConfig defaults to Start.
 */
enum class IconPlacement {
    Top,
    End,
    Bottom,
    Start,
}
