package com.oblera.nmp.warp.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

/**
 * Corner shapes of the Warp design system, built from the border radius tokens.
 */
@Immutable
data class WarpShapes(
    val roundedSmall: Shape = RoundedCornerShape(WarpDimensions.borderRadius2),
    val roundedMedium: Shape = RoundedCornerShape(WarpDimensions.borderRadius3),
    val roundedLarge: Shape = RoundedCornerShape(WarpDimensions.borderRadius4),
    val ellipse: Shape = CircleShape,
)

/**
 * Brand-specific shapes of single components.
 */
interface WarpComponentShapes {
    val badge: WarpBadgeShapes
    val callout: Shape
}

/**
 * The badge's shape for each place it can sit in: loose, or in a corner of the content it marks,
 * where the corner it touches stays square.
 */
interface WarpBadgeShapes {
    val default: Shape
    val topStart: Shape
    val topEnd: Shape
    val bottomStart: Shape
    val bottomEnd: Shape
}
