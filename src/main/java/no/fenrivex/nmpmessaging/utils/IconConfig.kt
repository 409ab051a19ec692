/*
 * Bundles an icon's drawable resource id with its placement, defaulting to Start, padding,
 * defaulting to the Material button icon spacing, and an optional description and tint.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class IconConfig(
    val iconResource: Int,
    val iconPlacement: IconPlacement = IconPlacement.Start,
    val iconPadding: Dp = ButtonDefaults.IconSpacing,
    val description: String? = null,
    val tint: Color? = null,
)
