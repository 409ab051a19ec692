/*
 * Builds an outline made of a circle and a rectangle joined into one path. The circle's radius
 * equals the height and its centre sits at the vertical middle, so it reaches outside the bounds
 * above and below. The rectangle runs from the circle's centre to the right edge.
 */
package no.fenrivex.promotions.homepage

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class RoundedPromoCutoutShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val diameter = size.height * 2
        val radius = diameter / 2
        // With height 40, diameter is 80 and radius 40, so the oval spans x 0..80 and y -20..60,
        // centred at (40, 20); the rect then covers x 40..width.
        val cutOut = Rect(
            offset = Offset(0f, -radius + (size.height / 2)),
            size = Size(diameter, diameter)
        )
        val rect = Rect(
            offset = Offset(radius, 0f),
            size = Size(size.width - radius, size.height)
        )
        val combinedPath = Path()
        combinedPath.addOval(cutOut)
        combinedPath.addRect(rect)
        return Outline.Generic(combinedPath)
    }
}
