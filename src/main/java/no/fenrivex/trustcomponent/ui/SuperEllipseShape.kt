package no.fenrivex.trustcomponent.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.pow

class SuperEllipseShape(val n: Float) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(getPath(size))
    }

    private fun getPath(size: Size): Path {
        val path = Path()
        path.reset()
        val cx = size.width / 2f
        val cy = size.height / 2f
        // Truncated to whole pixels, one sample each, so odd widths end just short of the edge.
        val dx = (size.width/2f).toInt()
        // Curve offsets of one quadrant, mirrored into the other three
        val y = FloatArray(dx + 1)

        path.moveTo(size.width, cy)
        for (i in dx downTo 0) {
            // Solves |x/cx|^n + |y/cy|^n = 1 for y; with cx=50, cy=30, n=2, i=25 this gives about
            // 26.
            y[i] = (cy.toDouble().pow(n.toDouble()) - (cy.toDouble() * i / cx).pow(n.toDouble())).pow(1 / n.toDouble()).toFloat()
            path.lineTo(cx + i, cy - y[i])
        }
        for (i in 0..dx) {
            path.lineTo(cx - i, cy - y[i])
        }
        for (i in dx downTo 0) {
            path.lineTo(cx - i, cy + y[i])
        }
        for (i in 0..dx) {
            path.lineTo(cx + i, cy + y[i])
        }
        path.close()
        return path
    }
}
