/*
 * Draws two vertical and two horizontal lines at thirds of whatever size the modifier gives,
 * splitting it into nine equal cells.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * A rule-of-thirds grid drawn over the camera preview.
 */
@Composable
internal fun PhotoAlignmentGrid(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val color = Color.White.copy(alpha = 0.6f)
        val stroke = 1f
        for (i in 1..2) {
            // For a 300 by 600 canvas, i = 1 and 2 give x = 100 and 200, and y = 200 and 400.
            val x = size.width * i / 3f
            val y = size.height * i / 3f
            drawLine(color, Offset(x, 0f), Offset(x, size.height), stroke)
            drawLine(color, Offset(0f, y), Offset(size.width, y), stroke)
        }
    }
}
