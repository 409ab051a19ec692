package no.fenrivex.ui.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A shadow under a bar: a strip [elevation] high that fades from a light grey to nothing.
 */
@Composable
fun BottomShadow(modifier: Modifier = Modifier, elevation: Dp) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(elevation)
            .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = SHADOW_ALPHA), Color.Transparent))),
    )
}

private const val SHADOW_ALPHA = 0.12f
