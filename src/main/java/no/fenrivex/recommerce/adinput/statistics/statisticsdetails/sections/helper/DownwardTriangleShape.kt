/*
 * Draws a rounded downward notch for Compose: two cubic curves run from the top-left corner down
 * to the bottom centre and back up to the top-right corner, and the closed path becomes a generic
 * outline.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class DownwardTriangleShape : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val height = size.height

        val path = Path().apply {
            moveTo(0f, 0f)
            // Control points at a quarter of the width keep each end flat, so a 100 by 20 size
            // reaches its tip at (50, 20).
            cubicTo(width * .25f, 0f, width * .25f, height, width * .50f, height)
            cubicTo(width * .75f, height, width * .75f, 0f, width, 0f)
            close()
        }
        return Outline.Generic(path)
    }
}
