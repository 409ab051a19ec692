/*
 * Builds a superellipse outline for Compose by solving |x/cx|^n + |y/cy|^n = 1 at one-pixel x
 * steps across one quadrant and mirroring those offsets into the other three as straight segments.
 * An exponent of 2 gives an ellipse, 1 a diamond, and values below 1 give concave sides.
 */
package no.fenrivex.trustcomponent.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.pow

/**
 * n is the exponent for both axes; getPath also raises values to 1/n.
 */
class SuperEllipseShape(val n: Float) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // A fresh Path is built on each call, so the outline follows the current size.
        return Outline.Generic(getPath(size))
    }

    private fun getPath(size: Size): Path {
        val path = Path()
        path.reset()
        val cx = size.width / 2f
        val cy = size.height / 2f
        // dx counts whole-pixel steps per quadrant; for an odd width such as 57, cx is 28.5 but dx
        // is 28, so samples stop short of the side edges and close() bridges the gap.
        val dx = (size.width/2f).toInt()
        // Curve offsets of one quadrant, mirrored into the other three
        val y = FloatArray(dx + 1)

        path.moveTo(size.width, cy)
        // This quadrant runs first because it fills every y entry the mirrored loops read.
        for (i in dx downTo 0) {
            // For size 100x60 and n = 2, i = 30 gives sqrt(900 - 324) = 24, placing the point at
            // (80, 6).
            y[i] = (cy.toDouble().pow(n.toDouble()) - (cy.toDouble() * i / cx).pow(n.toDouble())).pow(1 / n.toDouble()).toFloat()
            path.lineTo(cx + i, cy - y[i])
        }
        // Top-left, from top centre out to the left edge.
        for (i in 0..dx) {
            path.lineTo(cx - i, cy - y[i])
        }
        // Bottom-left, from the left edge back to bottom centre.
        for (i in dx downTo 0) {
            path.lineTo(cx - i, cy + y[i])
        }
        // Bottom-right, from bottom centre toward the right edge, where close() rejoins the start.
        for (i in 0..dx) {
            path.lineTo(cx + i, cy + y[i])
        }
        path.close()
        return path
    }
}

/**
 * Stacks seven 56 dp boxes with exponents from 0.5 to 3.5 to compare shapes.
 */
@Preview
@Composable
private fun SuperEllipseShapePreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(0.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("0.5", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(1f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("1", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(1.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("1.5", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(2f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("2", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(2.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("2.5", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(3f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("3", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(3.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("3.5", modifier = Modifier.align(Alignment.Center))
        }
    }
}
