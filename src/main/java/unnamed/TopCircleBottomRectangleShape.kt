/*
 * Builds a Compose shape whose top corners curve with a radius of half the width and whose bottom
 * corners stay square. The result is a single rounded-rect path.
 */
package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class TopCircleBottomRectangleShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // For a 100×150 size the radius is 50, so the top 50 units form a half-circle and the
        // lower 100 are a plain rectangle.
        val topCircleRadius = size.width / 2
        val path = Path().apply {
            // Top corners rounded by half the width, bottom corners square
            addRoundRect(
                RoundRect(
                    rect = Rect(0f, 0f, size.width, size.height),
                    topLeft = CornerRadius(topCircleRadius, topCircleRadius),
                    topRight = CornerRadius(topCircleRadius, topCircleRadius),
                    bottomLeft = CornerRadius(0f, 0f),
                    bottomRight = CornerRadius(0f, 0f),
                )
            )
        }

        // A Generic outline wraps the path; layoutDirection and density are never read.
        return Outline.Generic(path)
    }
}
